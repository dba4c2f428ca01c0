/*
 * Queues report URLs per ad id and sends them one batch at a time. Callers may enqueue from any
 * thread, but the work is moved to the main looper, so the pending map and the busy flag change
 * only there. ReportTask sends a batch off the main thread, and its onPostExecute, back on main,
 * picks the next batch. A failed send drops whatever that ad still has queued.
 */
package com.daldevel.universe.omb.network.report;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.daldevel.universe.server.HttpReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ReportManager instance = new ReportManager();

    private ReportManager() {

    }

    public static synchronized ReportManager getInstance() {
        return instance;
    }

    /**
     * Insertion-ordered, so when the finished ad has nothing left, scheduleNext continues with the
     * oldest queued ad id.
     */
    private final Map<String, List<ReportUrl>> pendingReports = new LinkedHashMap<>();
    private final Map<String, String> extraParams = new LinkedHashMap<>();
    /**
     * True while a ReportTask is running, which keeps at most one batch in flight.
     */
    private boolean reporting = false;
    /**
     * Volatile because the background task reads it; 55 s per request.
     */
    private volatile int timeoutMillis = 55 * 1000;

    private HttpSender sender = new HttpSender() {
        @Override
        public void send(String reportUrl, Map<String, String> extraParams, Map<String, String> headers, int timeoutMills) {
            // The URL and headers are passed through, but extra params and timeout come from the
            // manager's own fields, not from the send arguments.
            HttpReporter.sendWithTimeout(reportUrl, headers, ReportManager.this.extraParams, null, ReportManager.this.timeoutMillis);
        }
    };

    private void setReporting(boolean reporting) {
        this.reporting = reporting;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private boolean isReporting() {
        return reporting;
    }

    public void enqueue(String adid, ReportUrl[] urls) {
        Runnable reportTask = new ReportEnqueueTask(adid, urls);
        // Runs inline on the main thread and otherwise posts there, so pending state is changed on
        // one thread only.
        if (isMainThread()) {
            reportTask.run();
        } else {
            mainHandler.post(reportTask);
        }
    }

    private class ReportEnqueueTask implements Runnable {
        private final String adId;
        private final ReportUrl[] urls;

        ReportEnqueueTask(String adid, ReportUrl... urls) {
            Log.e("ReportManager", "report data with: adid = [" + adid + "], urls = [" + Arrays.toString(urls) + "]");
            this.adId = adid;
            this.urls = urls;
        }

        private void startIfIdle() {
            Log.e("ReportManager", "startReportIfNotWorking()");
            // While a batch is in flight, the URLs just stay queued and onPostExecute picks them
            // up. Otherwise the list just filled is taken out whole, so later URLs for this ad
            // form a new entry.
            if (!isReporting()) {
                setReporting(true);
                List<ReportUrl> reportUrls = pendingReports.remove(adId);
                new ReportTask().execute(Pair.create(adId, reportUrls));
            }
        }

        @Override
        public void run() {
            // Null or empty input queues nothing and starts no send.
            if (null == urls || urls.length == 0) {
                return;
            }
            if (!pendingReports.containsKey(adId)) {
                pendingReports.put(adId, new ArrayList<ReportUrl>());
            }

            Log.e("ReportManager", "add report data, aid=" + adId + " put report urls " + Arrays.toString(urls));

            final List<ReportUrl> reportUrls = pendingReports.get(adId);
            reportUrls.addAll(Arrays.asList(urls));
            startIfIdle();
        }
    }

    public static class ReportUrl {
        public String url;
        public Map<String, String> headers;

        private ReportUrl() {

        }

        public static ReportUrl create(String url) {
            ReportUrl reportUrl = new ReportUrl();
            reportUrl.url = url;
            return reportUrl;
        }
    }

    private class ReportTask extends AsyncTask<Pair<String, List<ReportUrl>>, Object, Pair<String, Boolean>> {
        public ReportTask() {

        }

        @SafeVarargs
        @Override
        protected final Pair<String, Boolean> doInBackground(Pair<String, List<ReportUrl>>... params) {
            // ReportTask is always executed with exactly one pair.
            Pair<String, List<ReportUrl>> param = params[0];
            try {
                // URLs go out in order. The first exception, including one from a null url,
                // abandons the rest of the batch and reports failure for the ad id.
                for (ReportUrl reportUrl : param.second) {
                    String url = reportUrl.url.trim();
                    Map<String, String> headers = reportUrl.headers;
                    Log.e("ReportManager", "HttpRequest.start report url=" + url);
                    sender.send(url, extraParams, headers, timeoutMillis);
                }
                Log.e("ReportManager", "HttpRequest.report success");
                return Pair.create(param.first, true);
            } catch (Exception e) {
                Log.e("ReportManager", "HttpRequest report fail", e);
                return Pair.create(param.first, false);
            }
        }

        private void scheduleNext(Pair<String, Boolean> lastResult) {
            Log.e("ReportManager", "HttpRequest#prepareNextReport() with: last result = [" + lastResult + "]");
            setReporting(true);
            // If more URLs were queued for the same ad during the send, they go next. Otherwise
            // the oldest remaining ad id is taken; after a failure the ad's entry is already gone,
            // so another ad follows.
            if (pendingReports.containsKey(lastResult.first)) {
                new ReportTask().execute(Pair.create(lastResult.first, pendingReports.remove(lastResult.first)));
            } else {
                String nextAdid = pendingReports.keySet().iterator().next();
                List<ReportUrl> renamings = pendingReports.remove(nextAdid);
                new ReportTask().execute(Pair.create(nextAdid, renamings));
            }
        }

        @Override
        protected void onPostExecute(Pair<String, Boolean> result) {
            super.onPostExecute(result);
            // Cleared first so that, when nothing is pending, the next enqueue starts a task at
            // once.
            setReporting(false);
            // On failure, every URL still queued for this ad is discarded, not retried.
            if (!result.second) {
                pendingReports.remove(result.first);
                Log.e("ReportManager", "HttpRequest. report error, remove all urls, adid=" + result.first);
            }

            if (pendingReports.isEmpty()) {
                Log.e("ReportManager", "HttpRequest.report task is completed, no more to be reported");
            } else {
                scheduleNext(result);
            }
        }
    }

    public void report(String adid, String[] reportUrls) {
        // Each string becomes a ReportUrl whose headers stay null, then goes through enqueue.
        ReportUrl[] eds = new ReportUrl[reportUrls.length];
        for (int i = 0; i < reportUrls.length; i++) {
            String url = reportUrls[i];
            ReportUrl reportUrl = ReportUrl.create(url);
            eds[i] = reportUrl;
        }
        enqueue(adid, eds);
    }

    public interface HttpSender {
        void send(String reportUrl, Map<String, String> extraParams, Map<String, String> headers, int timeoutMills);
    }
}
