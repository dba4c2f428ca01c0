package com.daldevel.launchminilib.handlers.base;

import android.content.Context;

/**
 * Process-wide entry to the handlers: init builds the context handler once.
 */
public final class HandlerManager {

    private static final HandlerManager instance = new HandlerManager();

    private ContextHandler contextHandler;

    public static HandlerManager getInstance() {
        return instance;
    }

    private HandlerManager() {
    }

    public synchronized void init(Context context) {
        if (contextHandler == null)
            contextHandler = new ContextHandler(context.getApplicationContext());
    }
}
