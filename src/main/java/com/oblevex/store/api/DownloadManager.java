package com.oblevex.store.api;

import android.content.Context;
import android.os.Environment;

import com.oblevex.store.bean.DmBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The market's downloads: takes tasks into the DownloadTaskStore and tells the listeners, by app
 * id, when a task waits, starts, moves on, ends or fails. The files go to the app's download folder
 * as "appName.apk"; DownloadEnqueuer does the transfer.
 */
public class DownloadManager {

    public interface DownloadListener2 {
        void onProgressListener(String id);

        void onError(String id);

        void onStart(String id);

        void onWaiting(String id);

        void onSuccess(String id);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<DownloadListener2> listeners = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static String getApkPath(Context context, String appName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return new File(dir, appName + ".apk").getAbsolutePath();
    }

    public void addListener(DownloadListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /** Takes the download in as waiting (a task the caller put already is kept). */
    public void addTask(DmBean bean) {
        DownloadTaskStore store = DownloadTaskStore.getInstance();
        if (store.getTask(bean.appId) == null) {
            store.putTask(bean.appId, new DownloadTaskStore.DownloadTask(0L, 0L, 0f, bean.iconUrl, bean.appName,
                    bean.downUrl, bean.appId, bean.packageName, bean.versionCode, bean.repDc, bean.repDel, bean.method));
        } else {
            store.getTask(bean.appId).downUrl = bean.downUrl;
        }
        store.setState(bean.appId, 4);
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onWaiting(bean.appId);
        }
    }

    public void notifyStart(String appId) {
        DownloadTaskStore.getInstance().setState(appId, -1);
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onStart(appId);
        }
    }

    public void notifyProgress(String appId, long currentSize, long totalSize, float fraction) {
        DownloadTaskStore.DownloadTask task = DownloadTaskStore.getInstance().getTask(appId);
        if (task != null) {
            task.currentSize = currentSize;
            task.totalSize = totalSize;
            task.fraction = fraction;
        }
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onProgressListener(appId);
        }
    }

    public void notifySuccess(String appId) {
        DownloadTaskStore.getInstance().setState(appId, 2);
        DownloadTaskStore.DownloadTask task = DownloadTaskStore.getInstance().getTask(appId);
        if (task != null) {
            task.fraction = 1f;
        }
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onSuccess(appId);
        }
    }

    public void notifyError(String appId) {
        DownloadTaskStore.getInstance().removeState(appId);
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onError(appId);
        }
    }
}
