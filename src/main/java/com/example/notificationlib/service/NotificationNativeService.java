package com.example.notificationlib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.daldevel.universe.omb.adbean.AdItem;
import com.daldevel.universe.server.DownloadManager;
import com.daldevel.universe.server.TransferListener;
import com.example.notificationlib.AdActionHandler;

import java.io.File;

/**
 * Carries out the taps on the ad notification's slots (actions
 * "com.daldevel.commonsdk.action.positionN") and the app downloads they start; reports finished
 * downloads (keyed by URL), installs and launches to the listener.
 */
public class NotificationNativeService extends Service {
    private static final String ACTION_DOWNLOAD = "com.daldevel.commonsdk.action.download";
    private static AppEventListener listener;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data == null || listener == null) {
                return;
            }
            String pkg = data.getSchemeSpecificPart();
            listener.onPackageAdded(pkg);
            Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
                listener.onAppLaunched(pkg);
            }
        }
    };

    public static void setListener(AppEventListener appEventListener) {
        listener = appEventListener;
    }

    public static void startDownload(Context context, String url, String savePath) {
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.setClass(context, NotificationNativeService.class);
        intent.putExtra("url", url);
        intent.putExtra("savePath", savePath);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_DOWNLOAD.equals(action)) {
            download(intent.getStringExtra("url"), intent.getStringExtra("savePath"));
        } else if (action != null && action.startsWith("com.daldevel.commonsdk.action.position")) {
            AdItem adItem = (AdItem) intent.getSerializableExtra("adItem");
            if (adItem != null) {
                AdActionHandler.handleClick(this, adItem, intent.getStringExtra("bzyJson"));
            }
        }
        return START_NOT_STICKY;
    }

    private void download(final String url, String savePath) {
        DownloadManager.getInstance(this).download(url, savePath, null, null, new TransferListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(String fileName, String realUrl, int fileLength) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onFileReady(File file) {
                if (listener != null) {
                    listener.onDownloadComplete(url, file.getAbsolutePath());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface AppEventListener {
        void onPackageAdded(String packageName);

        void onDownloadComplete(String key, String path);

        void onAppLaunched(String packageName);
    }
}
