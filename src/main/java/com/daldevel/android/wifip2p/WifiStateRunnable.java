package com.daldevel.android.wifip2p;

/**
 * Posted by Wifi after a radio state change: refreshes the LAN addresses and tells the observers.
 */
class WifiStateRunnable implements Runnable {

    private final Wifi wifi;

    WifiStateRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        Application.getInstance().updateNetworkAddress();
        wifi.notifyObservers();
    }
}
