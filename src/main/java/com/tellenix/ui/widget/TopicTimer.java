/*
 * Count-up exam timer. Elapsed time is recordingTime, which holds the time banked while paused,
 * plus the wall-clock time since startedAt while running. setRunning switches between the two and
 * banks the live part when pausing. While running, a main-thread Runnable redraws the text and
 * notifies the listener once per second. reset chains stop, a zero value and start, so the timer
 * begins again from 00:00.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 考试用时(正计时), 每秒刷新一次, 显示为 分:秒 或 时:分:秒
 */
public class TopicTimer extends TextView {
    private static final long TICK = 1000;

    /**
     * The Handler is bound to the main looper, so ticks touch the view on the UI thread no matter
     * which thread started the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long recordingTime;
    private long startedAt;
    private boolean running;
    private TimerRunningListener timerRunningListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Checking running ends the tick chain after a pause, even if one tick was already
            // queued.
            if (running) {
                updateText();
                if (timerRunningListener != null) {
                    timerRunningListener.onTimeRunning(getCurrentTime());
                }
                handler.postDelayed(this, TICK);
            }
        }
    };

    public TopicTimer(Context context) {
        this(context, null);
    }

    public TopicTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    /**
     * 从已用的时间(毫秒)继续计时
     */
    public void setRecordingTime(long recordingTime) {
        this.recordingTime = recordingTime;
        // startedAt moves to now, so a running timer counts on from the new value instead of
        // adding time that passed before this call.
        startedAt = System.currentTimeMillis();
        updateText();
    }

    public long getCurrentTime() {
        // For example, 60000 ms banked with the timer started 5000 ms ago gives 65000; while
        // paused, only the banked value is returned.
        return running ? recordingTime + System.currentTimeMillis() - startedAt : recordingTime;
    }

    public void start() {
        setRunning(true);
    }

    /**
     * 暂停或继续计时
     */
    public void setRunning(boolean running) {
        // Repeating the current state returns early, so calling start twice never posts a second
        // ticker chain.
        if (running == this.running) {
            return;
        }
        if (running) {
            startedAt = System.currentTimeMillis();
            this.running = true;
            handler.post(ticker);
        } else {
            // The live part is banked before running is cleared, because getCurrentTime adds it
            // only while running is true.
            recordingTime = getCurrentTime();
            this.running = false;
            handler.removeCallbacks(ticker);
            updateText();
        }
    }

    public void stop() {
        setRunning(false);
    }

    /**
     * 从零重新计时
     */
    public void reset() {
        stop();
        setRecordingTime(0);
        start();
    }

    public void setTimerRunningListener(TimerRunningListener timerRunningListener) {
        this.timerRunningListener = timerRunningListener;
    }

    private void updateText() {
        setText(format(getCurrentTime()));
    }

    public static String format(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // 3725000 ms is 3725 s, shown as 1:02:05; under an hour, 65000 ms shows as 01:05.
            // Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes queued ticks so the handler stops updating a view that has left the window.
        handler.removeCallbacks(ticker);
    }

    public interface TimerRunningListener {
        void onTimeRunning(long currentTime);
    }
}
