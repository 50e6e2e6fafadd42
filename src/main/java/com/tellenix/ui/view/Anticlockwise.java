/*
 * Countdown text view: start() posts a ticker on the main thread that subtracts one second per
 * tick, shows the remaining time formatted by TopicTimer, reports every tick, and reports
 * completion once on reaching zero.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tellenix.ui.widget.TopicTimer;

/**
 * 倒计时, 每秒刷新剩余时间, 到时通知一次
 */
public class Anticlockwise extends TextView {
    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long restTime;
    private boolean running;
    private TimeListener listener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Clamped at zero; e.g. 2500 ms shows 1500, 500, then 0 and completes on the third
            // tick.
            restTime = Math.max(0, restTime - TICK);
            setText(TopicTimer.format(restTime));
            if (listener != null) {
                listener.onTimeRunning(restTime);
            }
            if (restTime == 0) {
                // Clearing running on completion lets a later initTime and start begin a new
                // countdown.
                running = false;
                if (listener != null) {
                    listener.onTimeComplete();
                }
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public Anticlockwise(Context context) {
        this(context, null);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param restTime 剩余的毫秒数
     */
    public void initTime(long restTime) {
        // Does not stop a running countdown; the ticker simply continues from the new value.
        this.restTime = Math.max(0, restTime);
        setText(TopicTimer.format(this.restTime));
    }

    public void start() {
        if (!running) {
            running = true;
            // The first update comes one second after start, not at once; repeat calls while
            // running are ignored, so only one ticker chain exists.
            handler.postDelayed(ticker, TICK);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    public void release() {
        stop();
        listener = null;
    }

    public void setOnTimeAntiRunningListener(TimeListener listener) {
        this.listener = listener;
    }

    public interface TimeListener {
        void onTimeComplete();

        void onTimeRunning(long restTime);
    }
}
