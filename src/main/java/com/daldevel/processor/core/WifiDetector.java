package com.daldevel.processor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.a_2;
import rx.b_2;
import rx.e_2;

public class WifiDetector {

    private static final WifiDetector INSTANCE = new WifiDetector();
    private static final Object LOCK = new Object();

    /**
     * This is static so the static receiver can reach it. Only one callback exists at a time, and
     * each setScanCallback replaces the last.
     */
    private static b_2<? super List<ScanResult>> scanCallback;
    private static final BroadcastReceiver scanReceiver = new DetectorReceiver();
    public static class DetectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored.
            if (intent == null) return;
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                deliverScanResults(context);
            }
        }

        private void deliverScanResults(final Context context) {
            a_2<List<ScanResult>> observable = a_2
                    .b(getWifiManager(context).getScanResults())
                    .a(rx.a.b.a.a());
            // With no callback set, these scan results are dropped.
            if (getScanCallback() != null) {
                observable.a(getScanCallback());
            }
        }
    }

    public static WifiDetector getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    private Context context;
    private WifiManager wifiManager;
    private AtomicBoolean scanning = new AtomicBoolean(false);

    private WifiDetector() {
    }

    /**
     * Only the first context and WifiManager are kept; later calls do not replace them. init must
     * run before startScan or stopScan.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (wifiManager == null) {
            wifiManager = getWifiManager(context);
        }
    }

    private static b_2<? super List<ScanResult>> getScanCallback() {
        return scanCallback;
    }

    public void setScanCallback(b_2<? super List<ScanResult>> scanCallback) {
        WifiDetector.scanCallback = scanCallback;
    }

    public void startScan() {
        // The scanning flag stops the receiver being registered twice. The application context is
        // used so that registerReceiver and unregisterReceiver use the same context.
        if (!scanning.get()) {
            context.getApplicationContext().registerReceiver(scanReceiver, createScanFilter());
            scanning.set(true);
        }
        // Wi-Fi is switched on if it is off, so the scan can run.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
    }

    /**
     * Completion and errors are ignored. Each emitted value starts another scan on the shared
     * wifiManager.
     */
    public void scanAfterDelay(int delay, TimeUnit timeUnit, int times) {
        a_2.b(delay, timeUnit)
                .a(times)
                .a(rx.e.d.d())
                .b(new e_2<Long>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void a(Long aLong) {
                        wifiManager.startScan();
                    }
                });
    }

    public void stopScan() {
        // The callback is cleared first, so results that arrive before unregistering are dropped.
        scanCallback = null;
        if (scanning.get()) {
            context.getApplicationContext().unregisterReceiver(scanReceiver);
            scanning.set(false);
        }
    }

    private IntentFilter createScanFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        return filter;
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
