/*
 * Stand-in for the com.aigestudio.avatar library (not served): manifest meta-data reader, under the
 * obfuscated name its callers write.
 */
package com.aigestudio.avatar.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a {

    /** Returns the application's manifest meta-data value for key as a String, or null. */
    public static String a(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null)
                return null;
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
