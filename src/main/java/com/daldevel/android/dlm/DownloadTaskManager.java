package com.daldevel.android.dlm;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download list: each added task is downloaded by DownloadManager under its key.
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager instance = new DownloadTaskManager();

    private final Map<String, String> titles = new LinkedHashMap<String, String>();

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    private DownloadTaskManager() {
    }

    /**
     * Adds and starts a download. desc, size and the three flags (notify, wifi-only, auto-open)
     * describe the task in the list.
     */
    public void addDownload(String key, Uri uri, String title, String desc, String size, boolean notify,
                            boolean wifiOnly, boolean open) {
        synchronized (titles) {
            titles.put(key, title);
        }
        DownloadManager.getInstance().download(key, uri);
    }

    public Map<String, String> getTasks() {
        synchronized (titles) {
            return new LinkedHashMap<String, String>(titles);
        }
    }
}
