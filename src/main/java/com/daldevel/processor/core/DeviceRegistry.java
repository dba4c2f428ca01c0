/*
 * Singleton that stores the application context, and in init starts the app's other singletons in
 * a fixed order, including ConfigManager and WifiDetector. After init it answers device and
 * manifest queries: ANDROID_ID through the settings provider, and string meta-data values from
 * this app's manifest. Every query uses the stored context, so each one needs init first.
 */
package com.daldevel.processor.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class DeviceRegistry {
    private static final DeviceRegistry INSTANCE = new DeviceRegistry();
    private static final Object LOCK = new Object();
    private Context context;

    public static DeviceRegistry getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    private DeviceRegistry() {

    }

    public void init(Context context) {
        this.context = context;
        com.daldevel.processor.impl.device.DeviceInfoHelper.getInstance().init(context);
        com.daldevel.httplite.VolleyManager.getInstance().initialize(context);
        com.daldevel.processor.def.hitstory.HistoryManager.load();
        com.daldevel.processor.def.hitstory.HistoryManager.init(context);
        com.daldevel.processor.core.StatusManager.getInstance().init(context);
        com.daldevel.processor.core.WifiDetector.getInstance().init(context);
        com.daldevel.processor.core.HotspotManager.getInstance().init(context);
        com.daldevel.processor.ConfigManager.getInstance().setContext(context);
        com.daldevel.processor.core.ProcessorState.getInstance().init(context);
    }

    /**
     * ANDROID_ID, the id the system gives this app on this device.
     */
    public String getDeviceId() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Falls back to "N/A" when the lookup throws, for example with a NullPointerException when the
     * manifest has no meta-data; a bundle that exists but lacks the channel key yields null.
     */
    public String getChannel() {
        String channel = "N/A";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Performs the same lookup as getChannel for any key, with the same "N/A" and null outcomes.
     */
    public String getMetaData(String key) {
        String value = "N/A";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
