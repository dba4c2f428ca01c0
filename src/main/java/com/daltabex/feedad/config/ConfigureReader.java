/*
 * Reads the channel, app ID and extra string from the application's manifest meta-data into a new
 * Configure. The result is dropped when the channel or app ID is empty, and each key is fetched
 * with its own package-manager lookup.
 */
package com.daltabex.feedad.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 从AndroidManifest.xml的meta-data中读取配置
 */
public class ConfigureReader {

    public Configure read(Context context) {
        Configure conf = new Configure();
        conf.channel = readMetaData(context, "OMBCHANNEL");
        conf.appId = readMetaData(context, "OMBAPPID");
        conf.extra = readMetaData(context, "OMBEXT");
        // Callers get null rather than a partial configuration, so the result has to be checked
        // before use.
        return validate(conf);
    }

    /**
     * Returns null when the key is absent from the bundle, and "" when the lookup throws, for
     * example when the application has no meta-data bundle and getString is called on null;
     * validate treats both as empty.
     */
    private static String readMetaData(Context context, String key) {
        String ret = "";
        try {
            ret = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * channel 或 appId 为空时视为无效配置。
     *
     * @param conf conf
     * @return null or conf
     */
    private static Configure validate(Configure conf) {
        // Logs through Configure.toString before any check, so invalid configurations are logged
        // too.
        Log.e("ConfigureReader", "ConfigureReader.valid conf=" + conf);
        
        if (conf == null) {
            return null;
        }
        
        if (TextUtils.isEmpty(conf.channel)) {
            return null;
        }
    
        if (TextUtils.isEmpty(conf.appId)) {
            return null;
        }

        return conf;
    }
}
