/*
 * Returns the device's default WebView user-agent string, choosing the method by API level.
 */
package com.daldevel.launchminilib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

public class UserAgents {

    @SuppressLint("NewApi")
    public static String getUserAgent(Context context) {
        String ua;

        // API 17 added the static getDefaultUserAgent, which needs no WebView instance.
        if (Build.VERSION.SDK_INT >= 17) {
            ua = WebSettings.getDefaultUserAgent(context);
        } else {
            try {
                // Below 17, calls the hidden WebSettings(Context, WebView) constructor by
                // reflection with a null WebView; if any step throws, it falls back to creating a
                // real WebView.
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    ua = settings.getUserAgentString();
                } finally {
                    // Runs even when newInstance throws, so the constructor's accessibility is
                    // reset either way.
                    constructor.setAccessible(false);
                }
            } catch (Exception ignored) {
                ua = new WebView(context).getSettings().getUserAgentString();
            }
        }

        return ua;
    }
}
