package com.tellenix.util.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: the button is disabled and shows the seconds left, then
 * shows label again and is enabled.
 */
public class VerifyCodeCountDown {
    private final TextView target;
    private final String label;
    private final CountDownTimer timer;
    private OnCountDownFinishListener onFinishListener;

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    public VerifyCodeCountDown(TextView target, String label, int totalSeconds, int intervalSeconds) {
        this.target = target;
        this.label = label;
        timer = new CountDownTimer(totalSeconds * 1000L, intervalSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                VerifyCodeCountDown.this.target.setText(Math.round(millisUntilFinished / 1000f) + "s");
            }

            @Override
            public void onFinish() {
                reset();
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        };
    }

    public void setOnFinishListener(OnCountDownFinishListener listener) {
        onFinishListener = listener;
    }

    public void start() {
        target.setEnabled(false);
        timer.start();
    }

    /**
     * Stops counting and gives the button back, without calling the finish listener.
     */
    public void stop() {
        timer.cancel();
        reset();
    }

    private void reset() {
        target.setText(label);
        target.setEnabled(true);
    }
}
