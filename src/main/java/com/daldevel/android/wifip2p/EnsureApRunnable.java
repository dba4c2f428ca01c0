package com.daldevel.android.wifip2p;

/**
 * Switches the AP on again with the current AP configuration.
 */
class EnsureApRunnable implements Runnable {

    private final Wifi wifi;

    EnsureApRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        try {
            wifi.getWifiManager().setWifiApEnabled(wifi.apConfiguration, true);
        } catch (NoSuchMethodError e) {
        }
    }
}
