/*
 * Runs ad app downloads and watches for app installs so it can send install and activation
 * reports. A "feed_ad_download" start command sends an entity's URL to AliDLManager when it is a
 * store-scheme URL, or to DownloadManager otherwise. A "feed_ad_download_sdk" start command only
 * stores a request id, report lists, a package name and an activation flag in instance fields. The
 * package-added receiver later reads those fields, so that command must come before the install
 * broadcast. Finished downloads and installs are passed to every FeedAdListener in the static
 * list, which is copied under a lock.
 */
package com.daltabex.feedad.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.omb.component.ali.AliDLManager;
import com.omb.component.ali.AliDLReceiver;
import com.omb.component.ali.AliUriSpec;
import com.daltabex.feedad.config.Configure;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.download.listener.DownloadListener2;
import com.daltabex.feedad.download.bizs.DownloadManager;
import com.daltabex.feedad.manager.FeedAdClickImpl;
import com.daltabex.feedad.manager.FeedAdDLManager;
import com.daltabex.feedad.manager.SdkManager;
import com.daltabex.feedad.report.ReportManager;
import com.daltabex.feedad.util.AppUtils;
import com.daltabex.feedad.util.ImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class FeedAdService extends Service implements ImageConfig {

    /**
     * addListener and removeListener replace this list as a whole, and readers iterate over a
     * copy, so a loop never sees the list change under it.
     */
    public static List<FeedAdListener> listeners = new ArrayList<>();
    private static final Object lock = new Object();
    /**
     * reqId, installPkgs, activePkgs, pkgName and autoActivate hold only the most recent SDK
     * command, so the service tracks one pending package at a time.
     */
    private String reqId;
    private ArrayList<String> installPkgs;
    private ArrayList<String> activePkgs;
    private String pkgName;
    /**
     * Set to 1 when the intent has no "key_isact" extra; only 1 launches the app and sends
     * activation reports.
     */
    private int autoActivate;
    private FeedAdListener listener = new InnerListener();

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = intent.getData();
            if (uri != null) {
                String pkgName = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(pkgName)) {
                    // Every newly installed package goes to the listeners, whether or not it is
                    // the tracked one.
                    FeedAdService.this.listener.onAppInstalled2(pkgName);

                    // Reports are sent only when the package from the "package:<name>" data URI,
                    // for example "package:com.example.app", equals the stored pkgName.
                    if (!TextUtils.isEmpty(FeedAdService.this.pkgName) &&
                            FeedAdService.this.pkgName.equals(pkgName)) {
                        Log.e("wsj", "FeedAdService onReceive: 收到sdk信息流安装成功的广播");

                        if (installPkgs != null && activePkgs != null && !TextUtils.isEmpty(reqId)) {
                            // reportedKeys is shared with FeedAdClickImpl and keyed by the list
                            // itself, so the same report list is sent once across both classes.
                            if (!FeedAdClickImpl.reportedKeys.contains(installPkgs)) {
                                Log.e("wsj", "FeedAdService onFeedAdLoad: i的上报");
                                ReportManager.getInstance().report(reqId, AppUtils.toStringArray(installPkgs));
                                FeedAdClickImpl.reportedKeys.add(installPkgs);
                            } else {
                                Log.e("wsj", "FeedAdService onFeedAdLoad: i已经上报过了");
                            }

                            // Launches the installed app first, then sends the activation report
                            // list if it has not been sent already.
                            if (autoActivate == 1) {
                                Log.e("wsj", "FeedAdService onReceive: 需要自动激活");
                                AppUtils.startAppWithPackage(context, pkgName);

                                if (!FeedAdClickImpl.reportedKeys.contains(activePkgs)) {
                                    Log.e("wsj", "FeedAdService onFeedAdLoad: a的上报");
                                    ReportManager.getInstance().report(reqId, AppUtils.toStringArray(activePkgs));
                                    FeedAdClickImpl.reportedKeys.add(activePkgs);
                                } else {
                                    Log.e("wsj", "FeedAdService onFeedAdLoad: a已经上报过了");
                                }

                            }
                        } else {
                            Log.e("wsj", "FeedAdService onReceive: i和a上报地址为空");
                        }
                    }

                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme would
        // not match them.
        filter.addDataScheme("package");
        registerReceiver(downloadReceiver, filter);

        DownloadManager dm = DownloadManager.getInstance(this);
        dm.setMaxTasks(5);

        // Ali download support is set up only when enabled; onDestroy releases it under the same
        // check.
        if (SdkManager.isAliOsEnabled()) {
            AliDLManager.getInstance().init(getApplicationContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and works only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("wsj", "FeedAdService onDestroy: ");
        unregisterReceiver(downloadReceiver);
        // Empties the shared listener list, so clients must register again once the service is
        // created anew.
        listeners.clear();

        if (SdkManager.isAliOsEnabled()) {
            AliDLManager.getInstance().release(getApplicationContext());
            AliDLManager.getInstance().removeAliDlListener();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any action other than the two known ones is ignored.
        String action = intent.getAction();

        if ("feed_ad_download".equals(action)) {
            handleDownload(intent);
        } else if ("feed_ad_download_sdk".equals(action)) {
            reqId = intent.getStringExtra("key_reqid");
            installPkgs = intent.getStringArrayListExtra("key_install");
            activePkgs = intent.getStringArrayListExtra("key_active");
            pkgName = intent.getStringExtra("key_pkgname");
            autoActivate = intent.getIntExtra("key_isact", 1);
        }
        // Not recreated after being killed, so stored report data is lost with the process.
        return START_NOT_STICKY;
    }

    private void handleDownload(Intent intent) {
        FeedAdDLManager.FeedEntity feedEntity = intent.getParcelableExtra("dl_entity");
        final DownloadListener2 task = createTask(feedEntity, SdkManager.getConfig());
        // A store-scheme URL is downloaded only when Ali support is enabled; otherwise the request
        // is logged and dropped.
        if (AppUtils.isAlistoreUrl(feedEntity.url)) { // App, ALi scheme Url
            Log.e("wsj", "FeedAdService download: ali Url download");
            if (SdkManager.isAliOsEnabled()) {
                // Replaces any earlier Ali listener, so only the newest Ali download has one
                // registered.
                AliDLManager.getInstance().setAliDlListener(new AliDownloadListener(task, feedEntity.url));
                AliDLManager.getInstance().startDownload(feedEntity.url);
            } else {
                Log.e("wsj", "FeedAdService download: url not support !!! feedEntity = " +feedEntity.toString());
            }
        } else {
            DownloadManager dm = DownloadManager.getInstance(this);
            // Saves into the feed-ad directory and sends progress through the listener chain built
            // by createTask.
            dm.download(feedEntity.url, AppUtils.getFeedAdDir(), null, null, task);
        }
    }

    /**
     * Holds the task and the app parameters parsed from the store URL when constructed.
     */
    private class AliDownloadListener extends AliDLReceiver.AliDlListener {
        private final DownloadListener2 task;
        private final AliUriSpec.AppDlParams dlParams;

        public AliDownloadListener(DownloadListener2 task, String url) {
            this.task = task;
            this.dlParams = AliUriSpec.parseAppDlParams(AliUriSpec.parseAliAppStoreSpec(url));
        }

    }

    /**
     * Builds the download listener for the entity, wrapped in a notification
     * listener when the config's extra list contains "notification".
     */
    public DownloadListener2 createTask(final FeedAdDLManager.FeedEntity entity, Configure config) {

        // Tokens must match exactly: "a,notification" enables notifications, but "a, notification"
        // does not, because of the space.
        List<String> extraArr = Arrays.asList(config.extra.split(","));
        FileDownloadCallback fileCallback = new FileDownloadCallback(entity);
        FeedAdDLManager.BaseDownloadListener cb = fileCallback;
        if (extraArr.contains("notification")) {
            // Each notifying task gets a random int as its notification id, and progress reaches
            // fileCallback through this wrapper.
            cb = new FeedAdDLManager.NotificationDownloadListener(new Random().nextInt(), entity, fileCallback);
        }
        // The outermost listener, so events pass through DelegatingDownloadListener, then the
        // optional notification layer, then FileDownloadCallback.
        FeedAdDLManager.DelegatingDownloadListener listener = new FeedAdDLManager.DelegatingDownloadListener(entity, cb);
        return listener;
    }

    /**
     * Starts no download; it only hands report data to the service, and the casts require the
     * report lists to be ArrayList instances.
     */
    public static void startSdkDownload(Context context, FeedAdData mFeedAdData, String packageName) {
        Intent intent = new Intent("feed_ad_download_sdk");
        intent.putExtra("key_reqid", mFeedAdData.requestId);
        intent.putStringArrayListExtra("key_install", (ArrayList<String>) mFeedAdData.impressionReports);
        intent.putStringArrayListExtra("key_active", (ArrayList<String>) mFeedAdData.actionReports);
        intent.putExtra("key_pkgname", packageName);
        intent.putExtra("key_isact", mFeedAdData.activeState);
        intent.setClass(context, FeedAdService.class);
        context.startService(intent);
    }

    public static void startDownload3(Context context, FeedAdDLManager.FeedEntity feedEntity) {
        Intent intent = new Intent("feed_ad_download");
        intent.putExtra("dl_entity", feedEntity);
        intent.setClass(context, FeedAdService.class);
        context.startService(intent);
        // The toast appears as soon as the service is asked to start, before any download begins.
        Toast.makeText(context, "即将开始下载", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the list, skips listeners already present by equals, and then swaps the copy in under
     * the lock.
     */
    public static void addListener(FeedAdListener listener) {
        List<FeedAdListener> newListeners = new ArrayList<>(getListeners());
        if (!newListeners.contains(listener)) {
            newListeners.add(listener);
        }
        synchronized (lock) {
            listeners = newListeners;
        }
    }

    /**
     * Returns a fresh copy taken under the lock, so callers can iterate or change it without
     * affecting the shared list.
     */
    private static List<FeedAdListener> getListeners() {
        synchronized (lock) {
            return new ArrayList<>(listeners);
        }
    }

    public static void removeListener(FeedAdListener listener) {
        List<FeedAdListener> newListeners = new ArrayList<>(getListeners());
        // Removes only the first equal listener and does nothing when none matches.
        newListeners.remove(listener);
        synchronized (lock) {
            listeners = newListeners;
        }
    }

    /**
     * Forwards each event to a snapshot of the registered listeners, so a listener that is added
     * or removed during dispatch does not affect the current loop.
     */
    private class InnerListener implements FeedAdListener {

        @Override
        public void onFileDownloaded2(String url, String filePath) {
            Log.e("wsj", "InnerListener#onFileDownloaded() with: url = [" + url + "], filePath = [" + filePath + "]");
            for (FeedAdListener listener : FeedAdService.getListeners()) {
                listener.onFileDownloaded2(url, filePath);
            }
        }

        @Override
        public void onAppInstalled2(String pkgName) {
            Log.e("wsj", "InnerListener#onAppInstalled() with: pkg = [" + pkgName + "]");
            for (FeedAdListener listener : FeedAdService.getListeners()) {
                listener.onAppInstalled2(pkgName);
            }

        }
    }

    private class FileDownloadCallback extends FeedAdDLManager.BaseDownloadListener {

        public FileDownloadCallback(FeedAdDLManager.FeedEntity entity) {
            super(entity);
        }

        @Override
        public void onFinish2(File file) {
            super.onFinish2(file);
            // Runs the base handling first, then sends the entity URL and the saved file's
            // absolute path to the listeners.
            FeedAdService.this.listener.onFileDownloaded2(entity.url, file.getAbsolutePath());
        }
    }

    /**
     * onAppInstalled2 fires for any package added on the device, not only for downloaded ads.
     */
    public interface FeedAdListener {

        /**
         * Called when a feed-ad file is downloaded.
         *
         * @param url      feed Ad url
         * @param filePath save filePath
         */
        void onFileDownloaded2(String url, String filePath);

        /**
         * Called when a feed-ad app is installed.
         *
         * @param pkgName installed package name
         */
        void onAppInstalled2(String pkgName);
    }

}
