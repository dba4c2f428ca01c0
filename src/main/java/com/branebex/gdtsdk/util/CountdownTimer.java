package com.branebex.gdtsdk.util;

import android.os.CountDownTimer;

/**
 * Skip countdown of the splash screens: ticks every interval and tells the listener, then finishes.
 */
public class CountdownTimer {
    private final CountDownTimer timer;
    private CountdownListener listener;

    public CountdownTimer(long millisInFuture, long interval) {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
