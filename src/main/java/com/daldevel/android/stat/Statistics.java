package com.daldevel.android.stat;

import android.content.Context;

import unnamed.Analytics;

/**
 * The screens' statistics: started once with a context.
 */
public class Statistics {

    private static final Statistics instance = new Statistics();

    private boolean started;

    public static Statistics getInstance() {
        return instance;
    }

    private Statistics() {
    }

    public synchronized void init(Context context) {
        if (started)
            return;
        Analytics.init(context.getApplicationContext());
        started = true;
    }
}
