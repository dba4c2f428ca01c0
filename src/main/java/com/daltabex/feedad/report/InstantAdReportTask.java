/*
 * Sends each given report URL as an HTTP request on a background thread, with the device user
 * agent as the only header, and skips null or empty URLs.
 */
package com.daltabex.feedad.report;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.daltabex.feedad.network.HttpClient;
import com.daltabex.feedad.network.NetworkUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class InstantAdReportTask extends AsyncTask<String, Void, Void> {

    private final Context context;

    public InstantAdReportTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... reportUrls) {
        // Nothing is passed to the main thread; the task only performs the requests.
        return reportUrls(reportUrls);
    }

    protected Void reportUrls(String... reportUrls) {
        if (reportUrls != null && reportUrls.length != 0) {
            for (String url : reportUrls) {
                reportUrl(url);
            }
        }
        return null;
    }

    private void reportUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Map<String, String> heads = new TreeMap<>();
                heads.put("User-Agent", NetworkUtils.getUserAgent(context));
                HttpClient.request(url, null, heads, null);
            } catch (IOException e) {
                Log.e("InstantAdReportTask", e.toString());
            }
        }
    }
}
