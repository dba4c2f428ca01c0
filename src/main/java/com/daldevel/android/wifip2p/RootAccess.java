package com.daldevel.android.wifip2p;

import android.content.Context;

import java.io.File;

/**
 * Whether the device is rooted (an su binary exists) and whether this app has obtained root.
 */
public class RootAccess {

    private static RootAccess instance;
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private final Context context;

    public static synchronized RootAccess getInstance(Context context) {
        if (instance == null)
            instance = new RootAccess(context.getApplicationContext());
        return instance;
    }

    private RootAccess(Context context) {
        this.context = context;
    }

    public boolean isDeviceRooted() {
        for (String path : SU_PATHS)
            if (new File(path).exists())
                return true;
        return false;
    }

    /** True once RootHelper.obtainRoot has succeeded on this device. */
    public boolean isRootGranted() {
        return context.getSharedPreferences("root_access", Context.MODE_PRIVATE).getBoolean("granted", false);
    }

    void setRootGranted(boolean granted) {
        context.getSharedPreferences("root_access", Context.MODE_PRIVATE).edit().putBoolean("granted", granted).commit();
    }
}
