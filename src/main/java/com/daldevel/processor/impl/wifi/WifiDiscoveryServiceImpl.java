package com.daldevel.processor.impl.wifi;

import android.app.Activity;
import android.net.wifi.ScanResult;

import com.daldevel.processor.core.WifiDetector;
import com.daldevel.processor.def.wifi.WifiDiscoveryService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * Scans through WifiDetector: one scan at once, then one every 5 seconds for a minute; each result
 * list goes to the listener on the main thread.
 */
public class WifiDiscoveryServiceImpl implements WifiDiscoveryService {

    private WifiDiscoveryListener listener;

    @Override
    public void setListener(WifiDiscoveryListener listener) {
        this.listener = listener;
    }

    @Override
    public void startScan(Activity activity) {
        WifiDetector detector = WifiDetector.getInstance();
        detector.init(activity);
        detector.setScanCallback(new Subscriber<List<ScanResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<ScanResult> results) {
                if (listener != null) {
                    listener.onScanResults(results);
                }
            }
        });
        detector.startScan();
        detector.scanAfterDelay(5, TimeUnit.SECONDS, 12);
    }

    @Override
    public void stopScan() {
        WifiDetector.getInstance().stopScan();
    }
}
