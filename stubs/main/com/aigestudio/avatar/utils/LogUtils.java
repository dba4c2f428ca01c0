/*
 * Stand-in for the com.aigestudio.avatar library (not served): debug logging with an on/off switch.
 */
package com.aigestudio.avatar.utils;

import android.util.Log;

public class LogUtils {

    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }
}
