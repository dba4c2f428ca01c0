package com.daldevel.universe.server;

import android.content.Context;

/**
 * Holds the application context for the OMB SDK (set by SdkManager.init).
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
