package com.oblevex.store.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Display forms of market values (size in bytes, download count, version) and the Wi-Fi MAC.
 */
public class DeviceInfo {

    /** "12.3MB" from a size in bytes; throws NumberFormatException for a size that is no number. */
    public static String formatSize(String size) {
        double bytes = Double.parseDouble(size);
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024 * 1024));
        }
        return String.format(Locale.US, "%.1fKB", bytes / 1024);
    }

    /** "123 downloads", "12.3K downloads", "1.2M downloads". */
    public static String formatCount(double count) {
        if (count >= 1000000) {
            return String.format(Locale.US, "%.1fM downloads", count / 1000000);
        }
        if (count >= 1000) {
            return String.format(Locale.US, "%.1fK downloads", count / 1000);
        }
        return String.format(Locale.US, "%d downloads", (long) count);
    }

    public static String formatVersion(String version) {
        return version == null ? "" : "V" + version;
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
