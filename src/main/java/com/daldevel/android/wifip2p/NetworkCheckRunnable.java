package com.daldevel.android.wifip2p;

/**
 * Runs on its own thread: refreshes the LAN addresses, then notifies Wifi's observers on the
 * handler's thread.
 */
class NetworkCheckRunnable implements Runnable {

    private final Wifi wifi;

    NetworkCheckRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        Application.getInstance().updateNetworkAddress();
        Wifi.handler.post(new Runnable() {
            @Override
            public void run() {
                wifi.notifyObservers();
            }
        });
    }
}
