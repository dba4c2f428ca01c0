package com.branebex.gdtsdk.report;

import android.content.Context;

import com.daldevel.universe.omb.network.report.InstantAdReportTask;

import java.util.List;

/**
 * Fire-and-forget reporter of the ad screens: each URL is requested once in the background.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();
    private Context context;

    public static EventReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        new InstantAdReportTask(context).execute(urls.toArray(new String[urls.size()]));
    }
}
