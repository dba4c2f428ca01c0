package com.daldevel.android.wifip2p;

/**
 * Delayed retry posted by Wifi: calls ensureTearDown() again.
 */
class TearDownRunnable implements Runnable {

    private final Wifi wifi;

    TearDownRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        wifi.ensureTearDown();
    }
}
