package com.daldevel.android.wifip2p;

/**
 * Ends the splash: goes on to the main screen.
 */
class SplashRunnable implements Runnable {

    private final ActivitySplash activity;

    SplashRunnable(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enterMain();
    }
}
