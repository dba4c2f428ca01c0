/*
 * Wraps WifiManager scanning and hands the scan results to one RxJava Subscriber. startScan
 * registers a static receiver once, turns Wi-Fi on if needed, and asks for a scan. When the system
 * broadcasts that results are ready, the receiver reads them and delivers them on the main thread
 * to the subscriber stored in scanCallback. stopScan clears that subscriber and unregisters the
 * receiver. init must run before startScan, scanAfterDelay or stopScan, since all three use the
 * stored context or WifiManager.
 */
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

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class WifiDetector {

    private static final WifiDetector INSTANCE = new WifiDetector();
    private static final Object LOCK = new Object();

    /**
     * It is static so the static receiver can reach it; a broadcast that arrives with no
     * subscriber set is dropped.
     */
    private static Subscriber<? super List<ScanResult>> scanCallback;
    private static final BroadcastReceiver scanReceiver = new DetectorReceiver();
    public static class DetectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                deliverScanResults(context);
            }
        }

        /**
         * getScanResults runs right away on the receiving thread, and only the delivery moves to
         * the main thread. unsafeSubscribe skips the wrapper that subscribe adds, which would end
         * the subscription after the first onCompleted. As a result, the same subscriber gets an
         * onNext and then an onCompleted for every scan.
         */
        private void deliverScanResults(final Context context) {
            Observable<List<ScanResult>> observable = Observable
                    .just(getWifiManager(context).getScanResults())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            if (getScanCallback() != null) {
                observable.unsafeSubscribe(getScanCallback());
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

    public void init(Context context) {
        // The first context and WifiManager are kept, and later calls do not replace them.
        if (this.context == null) {
            this.context = context;
        }
        if (wifiManager == null) {
            wifiManager = getWifiManager(context);
        }
    }

    private static Subscriber<? super List<ScanResult>> getScanCallback() {
        return scanCallback;
    }

    public void setScanCallback(Subscriber<? super List<ScanResult>> scanCallback) {
        WifiDetector.scanCallback = scanCallback;
    }

    public void startScan() {
        // The flag stops the receiver from being registered twice across repeated calls.
        if (!scanning.get()) {
            context.getApplicationContext().registerReceiver(scanReceiver, createScanFilter());
            scanning.set(true);
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
    }

    /**
     * Requests times further scans, the first after one delay and each next one a delay later; for
     * example, (3, SECONDS, 2) scans at about 3 s and 6 s. Results reach the subscriber only while
     * the receiver is registered.
     */
    public void scanAfterDelay(int delay, TimeUnit timeUnit, int times) {
        Observable.interval(delay, timeUnit)
                .take(times)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        wifiManager.startScan();
                    }
                });
    }

    public void stopScan() {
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
