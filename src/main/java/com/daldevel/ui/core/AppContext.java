/*
 * Holds one eagerly created, process-wide instance that stores the Context passed to init and
 * hands that same context to ImageLoaderHelper. getContext returns null until init has run, so
 * callers such as FileUtils.dipToPx depend on init being called first. The nested listener is the
 * hook BaseAppCompatActivity uses to report each activity's lifecycle to the Application.
 */
package com.daldevel.ui.core;

import android.content.Context;

public class AppContext {
    private static final AppContext instance = new AppContext();
    private static final Object lock = new Object();
    private Context context;

    public static AppContext getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    private AppContext() {
    }

    /**
     * Call once with a long-lived context before anything reads getContext; a later call replaces
     * the stored context.
     */
    public void init(Context context) {
        com.aigestudio.avatar.a.c_2.a(false);
        this.context = context;
        ImageLoaderHelper.init(this.context);
    }

    public Context getContext() {
        return context;
    }

    public interface ActivityLifecycleListener {
        void onActivityCreate(String className);

        void onActivityResume(String className);

        void onActivityPause(String className);

        void onActivityDestroy(String className);
    }
}
