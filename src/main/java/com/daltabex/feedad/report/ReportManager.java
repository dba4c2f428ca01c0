/*
 * Queues report URLs per ad id and sends them one batch at a time on background tasks. enqueue
 * moves work onto the main thread, where the dispatcher appends it to pendingReports and starts a
 * ReportTask if none is running. Each task sends its batch in order. On the main thread,
 * onPostExecute then clears the running flag, drops that ad's queued URLs if the batch failed, and
 * starts the next batch. pendingReports and reporting are read and written only on the main
 * thread; params has its own lock.
 */
package com.daltabex.feedad.report;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.daltabex.feedad.network.HttpClient;
import com.daltabex.feedad.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {

    private static final Handler mainHandler;
    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Batches keyed by ad id. Insertion order lets prepareNextReport2 fall back to the ad that was
     * queued earliest.
     */
    private final Map<String, List<ReportRequest>> pendingReports;
    /**
     * Values passed to every request; addParam writes them under this map's lock.
     */
    private final Map<String, String> params;
    /**
     * True while a ReportTask is running, which keeps at most one task active at a time.
     */
    private boolean reporting;
    private volatile int timeoutMs = 55000;
    /**
     * The default requester passes the manager's params and timeoutMs field to HttpClient rather
     * than its query and timeout arguments. Any exception it throws fails the whole batch.
     */
    private HttpRequester requester = new HttpRequester() {
        @Override
        public void send(String url, Map<String, String> query, Map<String, String> headers, int timeout) throws Exception {
            HttpClient.requestWithTimeout(url, headers, params, null, timeoutMs);
        }
    };

    private ReportManager() {
        pendingReports = new LinkedHashMap<>();
        params = new LinkedHashMap<>();
        reporting = false;
    }

    private static final ReportManager INSTANCE = new ReportManager();

    public synchronized static ReportManager getInstance() {
        return INSTANCE;
    }

    public void addParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    public void report(String adid, String[] urls) {
        // Null points make MacroUtils reuse the last recorded touch points. Timestamps are already
        // filled here, so the later timestamp replacement in ReportTask only affects URLs given to
        // enqueue directly.
        urls = AppUtils.toStringArray(MacroUtils.replaceAllMacros(Arrays.asList(urls), null, null));
        ReportRequest[] reports = new ReportRequest[urls.length];
        for (int i = 0 ; i < urls.length; ++i) {
            reports[i] = ReportRequest.of(urls[i]);
        }
        enqueue(adid, reports);
    }

    public void enqueue(String adid, ReportRequest[] requests) {
        ReportDispatcher dispatcher = new ReportDispatcher(adid, requests);
        // On the main thread the batch is queued at once; from any other thread it is posted to
        // the main looper.
        if (isMainThread()) {
            dispatcher.run();
        } else {
            mainHandler.post(dispatcher);
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private boolean isReporting() {
        return reporting;
    }

    private void setReporting(boolean reporting) {
        this.reporting = reporting;
    }

    private class ReportDispatcher implements Runnable {

        private final String adid;
        private final ReportRequest[] urls;

        ReportDispatcher(String adid, ReportRequest... urls) {
            Log.e("ReportManager", "report data with: adid = [" + adid + "], urls = [" + Arrays.toString(urls) + "]");
            this.adid = adid;
            this.urls = urls;
        }

        @Override
        public void run() {
            // An empty batch is dropped before an entry for its adid is created.
            if (urls == null || urls.length == 0) {
                return;
            }

            if (!pendingReports.containsKey(adid)) {
                pendingReports.put(adid, new ArrayList<ReportRequest>());
            }
            Log.e("ReportManager", "add report data, aid=" + adid + " put report urls " + Arrays.toString(urls));
            // If a batch for this adid is still waiting, the new URLs join the end of it.
            pendingReports.get(adid).addAll(Arrays.asList(urls));
            startReportIfIdle();
        }

        private void startReportIfIdle() {
            Log.e("ReportManager", "startReportIfNotWorking()");
            // While a task runs, the URLs stay queued and onReportFinished picks them up.
            if (!isReporting()) {
                setReporting(true);
                new ReportTask().execute(Pair.create(adid, pendingReports.remove(adid)));
            }
        }
    }

    private class ReportTask extends AsyncTask<Pair<String, List<ReportRequest>>, Void, Pair<String, Boolean>> {


        @SafeVarargs
        @Override
        protected final Pair<String, Boolean> doInBackground(Pair<String, List<ReportRequest>>... pairs) {
            Pair<String, List<ReportRequest>> adRequests = pairs[0];
            Pair<String, Boolean> result;
            try {
                // URLs are sent in order; the first exception stops the loop, so later URLs in the
                // batch are not sent.
                for (ReportRequest request : adRequests.second) {
                    // Timestamps are taken at send time, not at queue time.
                    String url = request.url.replaceAll("SZST_SEC", (System.currentTimeMillis() / 1000) + "")
                            .replaceAll("SZST_MICSEC", System.currentTimeMillis() + "");
                    Map<String, String> headers = request.params;
                    Log.e("ReportManager", "HttpRequest.start report url=" + url);
                    requester.send(url, params, headers, timeoutMs);
                }
                Log.e("ReportManager", "HttpRequest.report success");
                result = Pair.create(adRequests.first, true);
            } catch (Exception e) {
                Log.e("ReportManager", "HttpRequest report fail", e);
                result = Pair.create(adRequests.first, false);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Pair<String, Boolean> result) {
            onReportFinished(result);
        }

        /**
         * Runs on the main thread after the background work.
         */
        protected void onReportFinished(Pair<String, Boolean> result) {
            super.onPostExecute(result);
            setReporting(false);
            if (!result.second) {
                // On failure, URLs queued for the same ad while the task ran are discarded too.
                pendingReports.remove(result.first);
                Log.e("ReportManager", "HttpRequest. report error, remove all urls, adid=" + result.first);
            }
            if (pendingReports.isEmpty()) {
                Log.e("ReportManager", "HttpRequest.report task is completed, no more to be reported");
            } else {
                prepareNextReport2(result);
            }
        }

        private void prepareNextReport2(Pair<String, Boolean> lastResult) {
            Log.e("ReportManager", "HttpRequest#prepareNextReport() with: last result = [" + lastResult + "]");
            // Set again before the next task starts because it was cleared above; pendingReports
            // is non-empty here, so the iterator below has an element.
            setReporting(true);
            // Preferring the same ad id keeps one ad's reports in order. For example, if ad A
            // succeeds while both A and B have queued batches, A's batch goes next.
            if (pendingReports.containsKey(lastResult.first)) {
                new ReportTask().execute(Pair.create(lastResult.first, pendingReports.remove(lastResult.first)));
            } else {
                String adid = pendingReports.keySet().iterator().next();
                List<ReportRequest> pendingUrls = pendingReports.remove(adid);
                new ReportTask().execute(Pair.create(adid, pendingUrls));
            }
        }
    }

    /**
     * Sends one report request; throwing any exception marks the batch as failed.
     */
    public interface HttpRequester {

        void send(String url, Map<String, String> query, Map<String, String> headers, int timeout) throws Exception;
    }

    public static class ReportRequest {

        /**
         * Used as the request headers in ReportTask; of leaves it null.
         */
        public Map<String, String> params;
        public String url;

        private ReportRequest() {
        }

        public static ReportRequest of(String url) {
            ReportRequest request = new ReportRequest();
            request.url = url;
            return request;
        }

    }
}
