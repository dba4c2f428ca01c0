/*
 * Sends a batch of report URLs from a background AsyncTask, one request per URL, with time
 * placeholders stamped into each URL and the app's user agent as a header. Failures are only
 * logged.
 */
package com.daldevel.universe.omb.network.report;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.daldevel.universe.server.HttpReporter;
import com.daldevel.universe.server.UserAgentProvider;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class InstantAdReportTask extends AsyncTask<String, Object, Void> {
    private final Context context;

    public InstantAdReportTask(Context context) {
        this.context = context;
    }

    private void sendReport(String reportUrl) {
        // Null or empty URLs are skipped without a request.
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }

        try {
            // Every occurrence is replaced. At a clock of 12345678 ms, SZST_SEC becomes 12345 and
            // SZST_MICSEC becomes 12345678.
            String formatUrl = reportUrl.replaceAll("SZST_SEC", System.currentTimeMillis() / 1000 + "")
                    .replaceAll("SZST_MICSEC", System.currentTimeMillis() + "");

            Map<String, String> headers = new TreeMap<>();
            headers.put("User-Agent", UserAgentProvider.getUserAgent(context));

            HttpReporter.send(formatUrl.trim(), null, headers, null);
        } catch (IOException e) {
            Log.e("InstantAdReportTask", e.toString());
        }
    }

    protected Void sendAll(final String... reportUrls) {
        if (null == reportUrls || reportUrls.length == 0) {
            return null;
        }

        for (String url : reportUrls) {
            sendReport(url);
        }

        return null;
    }

    @Override
    protected Void doInBackground(String... objects) {
        return sendAll(objects);
    }

}
