package com.daldevel.android.wifip2p;

/**
 * Delayed retry posted by Wifi: calls doCallback() again.
 */
class JoinRetryRunnable implements Runnable {

    private final Wifi wifi;

    JoinRetryRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        wifi.doCallback();
    }
}
