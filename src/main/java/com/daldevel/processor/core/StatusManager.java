package com.daldevel.processor.core;

import android.content.Context;

/**
 * Holds the application context for status look-ups (network state) of the engine.
 */
public class StatusManager {
    private static final StatusManager INSTANCE = new StatusManager();
    private static final Object LOCK = new Object();
    private Context context;

    private StatusManager() {
    }

    public static StatusManager getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
