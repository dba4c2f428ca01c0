package com.daltabex.feedad.network;

import android.content.Context;

import com.daldevel.launchminilib.util.UserAgents;

/**
 * Network helpers of the ad plug-in.
 */
public class NetworkUtils {

    public static String getUserAgent(Context context) {
        return UserAgents.getUserAgent(context);
    }
}
