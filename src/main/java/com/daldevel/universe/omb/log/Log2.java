package com.daldevel.universe.omb.log;

import android.util.Log;

/**
 * Debug logging of the OMB SDK under one tag; init() turns it on.
 */
public class Log2 {
    private static final String TAG = "OMB";
    private static boolean enabled = false;

    public static void init() {
        enabled = true;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        log(msg);
    }
}
