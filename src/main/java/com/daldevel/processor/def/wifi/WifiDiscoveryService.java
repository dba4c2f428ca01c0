package com.daldevel.processor.def.wifi;

import android.app.Activity;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Wi-Fi scans for the peers' networks.
 */
public interface WifiDiscoveryService {

    interface WifiDiscoveryListener {
        void onScanResults(List<ScanResult> results);
    }

    void setListener(WifiDiscoveryListener listener);

    void startScan(Activity activity);

    void stopScan();
}
