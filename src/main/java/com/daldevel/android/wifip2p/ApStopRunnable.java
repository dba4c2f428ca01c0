package com.daldevel.android.wifip2p;

/**
 * Posted by Wifi after a radio state change: refreshes the LAN addresses and tells the observers.
 */
class ApStopRunnable implements Runnable {

    private final Wifi wifi;

    ApStopRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        Application.getInstance().updateNetworkAddress();
        wifi.notifyObservers();
    }
}
