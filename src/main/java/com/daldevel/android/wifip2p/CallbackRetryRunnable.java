package com.daldevel.android.wifip2p;

/**
 * Delayed retry posted by Wifi: calls doCallback() again.
 */
class CallbackRetryRunnable implements Runnable {

    private final Wifi wifi;

    CallbackRetryRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        wifi.doCallback();
    }
}
