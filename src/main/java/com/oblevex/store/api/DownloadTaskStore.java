package com.oblevex.store.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market's download tasks in memory, by app id, in the order they were added, and the state of
 * each app (the AppList codes: -1 downloading, 2 downloaded, 4 waiting).
 */
public class DownloadTaskStore {

    private static final DownloadTaskStore INSTANCE = new DownloadTaskStore();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final Map<String, Integer> states = new LinkedHashMap<>();

    public static DownloadTaskStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<DownloadTask> getDownloadList() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized Map<String, DownloadTask> getDownloadMap() {
        return new LinkedHashMap<>(tasks);
    }

    public synchronized DownloadTask getTask(String appId) {
        return tasks.get(appId);
    }

    public synchronized void putTask(String appId, DownloadTask task) {
        tasks.put(appId, task);
    }

    public synchronized void removeTask(String appId) {
        tasks.remove(appId);
    }

    /** The state of the app, or null when the market has no download of it. */
    public synchronized Integer getState(String appId) {
        return states.get(appId);
    }

    public synchronized void setState(String appId, int state) {
        states.put(appId, state);
    }

    public synchronized void removeState(String appId) {
        states.remove(appId);
    }

    /**
     * One download: bytes done and total, the fraction done (0..1), the app, its file URL and the
     * reports to send when done (rptDc) and when deleted (rptDl) by method (0 GET, 1 POST).
     */
    public static class DownloadTask {
        public long currentSize;
        public long totalSize;
        public float fraction;
        public String icon;
        public String appName;
        public String downUrl;
        public String appId;
        public String pkg;
        public String versionCode;
        public List<String> rptDc;
        public String rptDl;
        public int method;

        public DownloadTask(long currentSize, long totalSize, float fraction, String icon, String appName,
                            String downUrl, String appId, String pkg, String versionCode, List<String> rptDc,
                            String rptDl, int method) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
            this.fraction = fraction;
            this.icon = icon;
            this.appName = appName;
            this.downUrl = downUrl;
            this.appId = appId;
            this.pkg = pkg;
            this.versionCode = versionCode;
            this.rptDc = rptDc;
            this.rptDl = rptDl;
            this.method = method;
        }
    }
}
