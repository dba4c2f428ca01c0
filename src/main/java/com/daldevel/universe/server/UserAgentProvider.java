package com.daldevel.universe.server;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device's browser User-Agent for report requests.
 */
public class UserAgentProvider {
    private static String userAgent;

    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }
}
