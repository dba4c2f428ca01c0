package com.daltabex.feed.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and app parameters sent with every feed and stats request. Each call returns a new
 * map the caller may change.
 */
public class CommonParams {

    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        String did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (did != null) {
            params.put("did", did);
        }
        params.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("vc", String.valueOf(info.versionCode));
            params.put("vn", info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", Build.MODEL);
        return params;
    }
}
