package com.omb.component.ali;

import android.net.Uri;

/**
 * Reads an Ali app store link ("alistore://...?packageName=...").
 */
public class AliUriSpec {

    public static Uri parseAliAppStoreSpec(String url) {
        return Uri.parse(url);
    }

    public static AppDlParams parseAppDlParams(Uri spec) {
        AppDlParams params = new AppDlParams();
        params.packageName = spec.getQueryParameter("packageName");
        return params;
    }

    public static class AppDlParams {
        public String packageName;
    }
}
