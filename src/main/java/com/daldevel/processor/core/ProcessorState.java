package com.daldevel.processor.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the "processor_state" prefs: the app flag (on until the user declines the
 * bug-log prompt, which then no longer shows) and the root choices.
 */
public class ProcessorState {
    private static final ProcessorState INSTANCE = new ProcessorState();
    private static final Object LOCK = new Object();

    private static final String KEY_APP_FLAG = "app_flag";
    private static final String KEY_SHOW_ROOT_DIALOG = "show_root_dialog";
    private static final String KEY_USE_ROOT = "use_root";
    private static final String KEY_ROOTED = "rooted";

    private Context context;

    private ProcessorState() {
    }

    public static ProcessorState getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("processor_state", Context.MODE_PRIVATE);
    }

    public boolean isAppFlagSet() {
        return getPrefs().getBoolean(KEY_APP_FLAG, true);
    }

    public void setAppFlag(boolean flag) {
        getPrefs().edit().putBoolean(KEY_APP_FLAG, flag).apply();
    }

    /**
     * Root is needed when the user chose to use it and the root redirect is not ready yet.
     */
    public boolean needsRoot() {
        return getPrefs().getBoolean(KEY_USE_ROOT, false) && !hasRoot();
    }

    public boolean hasRoot() {
        return getPrefs().getBoolean(KEY_ROOTED, false);
    }

    public void setRooted(boolean rooted) {
        getPrefs().edit().putBoolean(KEY_ROOTED, rooted).apply();
    }

    public void setShowRootDialog(boolean show) {
        getPrefs().edit().putBoolean(KEY_SHOW_ROOT_DIALOG, show).apply();
    }

    public void setUseRoot(boolean useRoot) {
        getPrefs().edit().putBoolean(KEY_USE_ROOT, useRoot).apply();
    }
}
