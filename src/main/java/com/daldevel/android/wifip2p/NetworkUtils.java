package com.daldevel.android.wifip2p;

import android.os.Environment;
import android.os.StatFs;

/**
 * Address formatting and storage sizes.
 */
public class NetworkUtils {

    /** Little-endian int (as WifiManager and DhcpInfo hold it) to dotted form. */
    public static String formatIpAddress(int ip) {
        return ShareUtils.intToIp(ip);
    }

    /** Size of the external storage in MB. */
    public static long getTotalStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getTotalBytes() / (1024 * 1024);
        } catch (IllegalArgumentException e) {
            // The volume is unavailable.
            return 0;
        }
    }

    /** Free space on the external storage in MB. */
    public static long getFreeStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (IllegalArgumentException e) {
            // The volume is unavailable.
            return 0;
        }
    }
}
