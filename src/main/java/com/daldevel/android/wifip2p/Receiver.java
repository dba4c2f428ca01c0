/*
 * Routes Wi-Fi, hotspot and connectivity broadcasts to the Wifi singleton and normalises state
 * codes so hotspot states are 10 and above and station states are below 10. A connectivity change
 * first refreshes the Application's addresses and then notifies Wifi.
 */
package com.daldevel.android.wifip2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        // Handing the context over on every broadcast ensures Wifi has one before any callback
        // below.
        Wifi.getInstance().setContext(context.getApplicationContext());

        // registerWifiReceiver registers this action too, so connects refresh the addresses.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Application.getInstance().updateNetworkAddress();
            Wifi.getInstance().onNetworkChanged();
        }

        // access point states are kept at 10 and above, station states below 10
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Example: an extra of 3 becomes 13, 13 passes unchanged, and a missing extra (0)
            // becomes 10.
            if (state < 10)
                state += 10;
            Wifi.getInstance().onWifiApStateChanged(state);
        }

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Example: 13 becomes 3, 3 passes unchanged, and a missing extra stays 0.
            if (state >= 10)
                state -= 10;
            Wifi.getInstance().onWifiStateChanged(state);
        }

        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            Wifi.getInstance().scanWifi();
        }
    }

}
