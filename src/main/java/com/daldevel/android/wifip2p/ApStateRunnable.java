package com.daldevel.android.wifip2p;

/**
 * Posted by Wifi after a radio state change: refreshes the LAN addresses and tells the observers.
 */
class ApStateRunnable implements Runnable {

    private final Wifi wifi;

    ApStateRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        Application.getInstance().updateNetworkAddress();
        wifi.notifyObservers();
    }
}
