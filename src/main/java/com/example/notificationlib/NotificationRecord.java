/*
 * Mutable state for one notification, mostly package-visible fields that other classes set
 * directly, plus a listener list. Adding and removing listeners lock on the record itself.
 */
package com.example.notificationlib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationRecord {

    public int maxCount;
    public int retryCount;
    public String appId;
    public String appName;
    public String title;
    public String packageName;
    int position;
    boolean loaded;
    boolean installed;
    boolean reported;
    String downloadPath;
    String deepLink;
    String clickUrl;
    String iconUrl;
    List<NameValuePair> params;

    DownloadCallback stateInfo;

    File cacheFile;

    /**
     * Final, so the list object never changes; only the two methods below take the record's lock
     * around it.
     */
    final List<NotificationListener> listeners = new ArrayList<>();

    NotificationRecord() {
    }

    synchronized void addListener(NotificationListener listener) {
        listeners.add(listener);
    }

    synchronized void removeListener(NotificationListener listener) {
        listeners.remove(listener);
    }
}
