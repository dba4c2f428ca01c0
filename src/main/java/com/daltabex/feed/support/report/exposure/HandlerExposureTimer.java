/*
 * Counts whole seconds on the main thread by reposting a one-second tick, and hands the count to
 * an ExposureCallback on report.
 */
package com.daltabex.feed.support.report.exposure;

import android.os.Handler;
import android.os.Looper;

public class HandlerExposureTimer implements ExposureTimer {

    private ExposureCallback callback;
    private int exposureSeconds = 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            exposureSeconds++;
            handler.postDelayed(ticker, 1000);
        }
    };

    public HandlerExposureTimer(ExposureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        exposureSeconds = 0;
        // The first tick comes one second after start, so 3.5 seconds counts as 3. Call stop
        // before starting again, or two tickers will run.
        handler.postDelayed(ticker, 1000);
    }

    @Override
    public void report() {
        try {
            if (exposureSeconds > 0) {
                callback.onExposure(exposureSeconds);
            }
            // Above 5 means 6 or more seconds, so both callbacks fire.
            if (exposureSeconds > 5) {
                callback.onLongExposure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            // Clears pending ticks but keeps the count, so report after stop gives the final
            // value.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
