package com.daldevel.processor.server;

import android.content.Context;

/**
 * Start-up values of the engine's servers: the distribution channel (reported with requests) and
 * whether the app is a system build (system_boot).
 */
public class ServerConfig {

    private static Context context;
    private static String channel;
    private static boolean systemBoot;

    private ServerConfig() {
    }

    public static void init(Context ctx, String channelName, boolean isSystemBoot) {
        context = ctx;
        channel = channelName;
        systemBoot = isSystemBoot;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isSystemBoot() {
        return systemBoot;
    }
}
