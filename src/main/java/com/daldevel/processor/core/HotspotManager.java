package com.daldevel.processor.core;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Opens the app's open access point through WifiManager's setWifiApEnabled (below O; O and later
 * use ApController's LocalOnlyHotspot and leave Wi-Fi as it is). Below O, Wi-Fi is switched off
 * while the AP is up and back on when it closes.
 */
public class HotspotManager {
    private static final HotspotManager INSTANCE = new HotspotManager();
    private static final Object LOCK = new Object();

    private Context context;
    private WifiManager wifiManager;
    private Connection current;
    private boolean wifiWasEnabled;

    private HotspotManager() {
    }

    public static HotspotManager getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public void init(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isHotspotOn() {
        return current != null;
    }

    public void open(Connection connection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApController.startLocalAp(context);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = connection.getSSID();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiWasEnabled = wifiManager.isWifiEnabled();
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(false);
        }
        if (setApEnabled(config, true)) {
            current = connection;
        }
    }

    public void close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApController.closeAp(context);
            return;
        }
        if (current != null) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = current.getSSID();
            setApEnabled(config, false);
            current = null;
        }
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(true);
            wifiWasEnabled = false;
        }
    }

    /**
     * Closes the AP for the caller named by tag; the tag goes to the log.
     */
    public void release(String tag) {
        android.util.Log.d("HotspotManager", "release by " + tag);
        close();
    }

    private boolean setApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
