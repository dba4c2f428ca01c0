package com.daldevel.universe.server;

import android.content.Context;

/**
 * Base URL of the OMB ad server.
 */
public class UrlProvider {
    public static final String BASE_URL = "http://ad.omb.example";

    public static String getBaseUrl(Context context) {
        return BASE_URL;
    }
}
