/*
 * Sends a list of report URLs in the background through InstantAdReportTask, using the application
 * context.
 */
package com.daltabex.feedad.report;

import android.content.Context;

import com.daltabex.feedad.network.AppContextProvider;

import java.util.List;

public class UrlReporter implements UrlCallback {

    @Override
    public void onUrls(List<String> urls) {
        launch(AppContextProvider.getContext(), urls);
    }

    static void launch(Context context, List<String> urls) {
        // A null or empty list starts no task.
        if (urls == null || urls.isEmpty()) return;
        new InstantAdReportTask(context)
                .execute(urls.toArray(new String[urls.size()]));
    }
}
