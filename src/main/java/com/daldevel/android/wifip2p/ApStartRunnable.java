package com.daldevel.android.wifip2p;

/**
 * Runs 3 s after the AP was switched on: if it is not up yet the start counts as slow, and the AP
 * state is checked again.
 */
class ApStartRunnable implements Runnable {

    private final Wifi wifi;

    ApStartRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        // 13: AP enabled
        if (wifi.getWifiManager().getWifiApState() != 13)
            wifi.slowStart = true;
        wifi.ensureEnabled();
        wifi.notifyObservers();
    }
}
