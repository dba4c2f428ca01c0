package com.daltabex.feedad.network;

import android.content.Context;

/**
 * Holds the process-wide application context for the feed and the ad plug-in.
 */
public class AppContextProvider {

    private static Context context;

    public static void init(Context ctx) {
        setContext(ctx);
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
