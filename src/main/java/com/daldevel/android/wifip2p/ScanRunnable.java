package com.daldevel.android.wifip2p;

/**
 * Requests the next wifi scan.
 */
class ScanRunnable implements Runnable {

    private final Wifi wifi;

    ScanRunnable(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        wifi.getWifiManager().startScan();
    }
}
