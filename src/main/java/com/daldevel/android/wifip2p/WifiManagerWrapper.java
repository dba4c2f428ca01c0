package com.daldevel.android.wifip2p;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * WifiManager with its hidden hotspot (AP) methods reached by reflection. A hidden method the
 * platform lacks throws NoSuchMethodError, which Wifi catches around the AP calls.
 */
class WifiManagerWrapper {

    private final WifiManager wm;

    WifiManagerWrapper(WifiManager wm) {
        this.wm = wm;
    }

    private Object invokeHidden(String name, Class[] types, Object... args) {
        Method method;
        try {
            method = WifiManager.class.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(name);
        }
        try {
            return method.invoke(wm, args);
        } catch (IllegalAccessException e) {
            throw new NoSuchMethodError(name);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        }
    }

    public boolean isWifiApEnabled() {
        try {
            return (Boolean) invokeHidden("isWifiApEnabled", new Class[0]);
        } catch (NoSuchMethodError e) {
            return false;
        }
    }

    public int getWifiApState() {
        try {
            return (Integer) invokeHidden("getWifiApState", new Class[0]);
        } catch (NoSuchMethodError e) {
            // 11: AP disabled
            return 11;
        }
    }

    public WifiConfiguration getWifiApConfiguration() {
        return (WifiConfiguration) invokeHidden("getWifiApConfiguration", new Class[0]);
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        return (Boolean) invokeHidden("setWifiApEnabled",
                new Class[]{WifiConfiguration.class, boolean.class}, config, enabled);
    }

    public boolean setWifiApConfiguration(WifiConfiguration config) {
        return (Boolean) invokeHidden("setWifiApConfiguration",
                new Class[]{WifiConfiguration.class}, config);
    }

    public boolean isWifiEnabled() {
        return wm.isWifiEnabled();
    }

    public int getWifiState() {
        return wm.getWifiState();
    }

    public WifiInfo getConnectionInfo() {
        return wm.getConnectionInfo();
    }

    public List getConfiguredNetworks() {
        try {
            return wm.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean removeNetwork(int netId) {
        return wm.removeNetwork(netId);
    }

    public boolean saveConfiguration() {
        return wm.saveConfiguration();
    }

    public boolean setWifiEnabled(boolean enabled) {
        return wm.setWifiEnabled(enabled);
    }

    public boolean enableNetwork(int netId, boolean disableOthers) {
        return wm.enableNetwork(netId, disableOthers);
    }

    public boolean reconnect() {
        return wm.reconnect();
    }

    public int addNetwork(WifiConfiguration config) {
        return wm.addNetwork(config);
    }

    public DhcpInfo getDhcpInfo() {
        return wm.getDhcpInfo();
    }

    public boolean startScan() {
        return wm.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wm.getScanResults();
    }
}
