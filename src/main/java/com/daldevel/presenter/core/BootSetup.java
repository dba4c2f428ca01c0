package com.daldevel.presenter.core;

import android.content.Context;

import com.daldevel.processor.core.DeviceRegistry;

/**
 * First-run setup of a system (preinstalled) build, run before the splash saves its latch.
 */
public final class BootSetup {

    private BootSetup() {
    }

    /**
     * Makes sure the device registry holds the application context before anything is stored.
     */
    public static void prepare(Context context) {
        if (DeviceRegistry.getInstance().getContext() == null) {
            DeviceRegistry.getInstance().init(context.getApplicationContext());
        }
    }
}
