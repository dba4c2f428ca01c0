/*
 * Adapts ReportSender to InstantAdReportTask, using the application context. The URL list becomes
 * an array sent in the background, and a null or empty list starts nothing.
 */
package com.daldevel.universe.omb.network.report;

import android.content.Context;

import com.daldevel.universe.server.AppContext;

import java.util.List;

public class ReportSubmitter implements ReportSender {
    static void submit(Context context, List<String> reportUrls) {
        if (null == reportUrls || reportUrls.isEmpty()) {
            return;
        }
        new InstantAdReportTask(context).execute(reportUrls.toArray(new String[reportUrls.size()]));
    }

    @Override
    public void send(List<String> reportUrls) {
        submit(AppContext.getContext(), reportUrls);
    }
}
