package com.daldevel.android.wifip2p;

/**
 * Switches client wifi on again.
 */
class EnsureWifiRunnable implements Runnable {

    private final Wifi wifi;

    EnsureWifiRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        wifi.getWifiManager().setWifiEnabled(true);
    }
}
