/*
 * Turns a click on an ad into its action and sends the matching tracking reports. handleClick
 * stores the Context, sends the click report, then routes on the interaction type to a browser, an
 * APK download, a deep link, a mini program or a reward-video activity. APK downloads pass an ad
 * through two static maps: the download URL points to the ad until the download finishes, then the
 * APK's package name points to it. Later install and launch events from NotificationNativeService
 * are matched against that second map to report on the same ad.
 */
package com.example.notificationlib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.notificationlib.service.NotificationNativeService;
import com.daldevel.launchminilib.launcher.MiniProgramLauncher;
import com.daldevel.launchminilib.launcher.WeChatLauncher;
import com.daldevel.universe.server.UrlUtil;
import com.daldevel.universe.omb.adbean.AdItem;
import com.daldevel.universe.omb.log.Log2;
import com.daldevel.universe.omb.network.report.Tracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdActionHandler {

    private static String downloadKey;

    /**
     * Set by handleClick and read later by startDownload and the download listener, which run
     * without a Context of their own.
     */
    private static Context appContext;

    private static String installedPackageName;

    private static AdItem currentAd;

    /**
     * Download URL to ad; the entry is removed when that download completes.
     */
    private static final Map<String, AdItem> downloadAds = new HashMap<>();

    /**
     * Package name to ad; entries are read but never removed here, so every later install or
     * launch event of the same package sends its report again.
     */
    private static final Map<String, AdItem> installAds = new HashMap<>();


    /**
     * Registered with NotificationNativeService in startDownload; each callback does nothing for a
     * key or package that no ad maps to.
     */
    private static NotificationNativeService.AppEventListener downloadListener = new NotificationNativeService.AppEventListener() {
        @Override
        public void onPackageAdded(String packageName) {
            AdItem ad = installAds.get(packageName);
            if (ad != null) {
                //安装成功上报

                Tracker.sender.send(ad.getInstallSuccessReport());
            }
        }

        @Override
        public void onDownloadComplete(String key, String path) {
            // remove rather than get, so a second completion for the same URL finds no ad and
            // reports nothing.
            AdItem ad = downloadAds.remove(key);
            if (ad != null) {
                File file = new File(path);
                // The package name is read from the downloaded APK itself, because later
                // package-added and launch events arrive keyed by that name, not by URL.
                installedPackageName = UrlUtil.getApkPackageName(appContext, file);
                installAds.put(installedPackageName, ad);
                //下载成功上报

                Tracker.sender.send(ad.getDownSuccessReport());
                // The installer starts only after the package mapping is stored, so an install
                // event can already find the ad.
                UrlUtil.installApk(appContext, file);
            }
        }

        @Override
        public void onAppLaunched(String packageName) {
            AdItem ad = installAds.get(packageName);
            if (ad != null) {
                //app 拉起成功

                Tracker.sender.send(ad.getActivateReport());
            }
        }
    };

    public static void handleClick(Context context, AdItem ad, final String usz) {
        appContext = context;
        //上报点击
        Tracker.sender.send(ad.getClickReport());
        // A type matching no case does nothing further; only the click report has gone out.
        switch (ad.getInteractionType()) {
            case "web":
                openInBrowser(context, ad);
                break;
            case "app":
                downloadApp(context, ad);
                break;
            case "deeplink":
                openDeepLink(context, ad);
                break;
            case "mini_program":
                openMiniProgram(context, ad);
                break;
            case "sdk":
                openRewardVideo(context, ad, usz);
                break;
        }
    }

    /**
     * Scans the whole installed-package list for one fixed package name, compared ignoring case; a
     * null list counts as not installed.
     */
    private static boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        if (packages != null) {
            boolean found = false;
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pack = packages.get(i);
                if (pack.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    found = true;
                    break;
                }
            }
            return found;
        }
        return false;
    }

    /**
     * Nothing is launched or reported unless the target app is installed, though the launcher is
     * still created and initialized.
     */
    private static void openMiniProgram(Context context, AdItem item) {
        MiniProgramLauncher launcher = new WeChatLauncher();
        launcher.init(context);
        if (isWeChatInstalled(context)) {
            Log2.log("begining open weixin");
            launcher.launch(context, item.getlMyAppId(), item.getlAppId(), item.getlWeb());//openMiniProgram
            //上报激活
            Tracker.sender.send(item.getActivateReport());//激活
        }
    }

    /**
     * Skipped for a null or empty link; the deep-link report is sent only when UrlUtil.tryOpenUrl
     * returns true.
     */
    private static void openDeepLink(Context context, AdItem item) {
        if (!TextUtils.isEmpty(item.getDplnk())) {
            Log2.log("tracker open with deepLink");
            boolean result = UrlUtil.tryOpenUrl(context, item.getDplnk());
            if (result) {
                Log2.log("打开deeplink成功，应该有a上报");
                //上报激活
                Tracker.sender.send(item.getDplnkReport());//激活
            }
        }
    }

    /**
     * Acts only when getSdkCo() equals "jrt-video"; the activity is named by class string inside
     * the host package and usz travels as an extra. NEW_TASK is needed because the Context may not
     * be an Activity.
     */
    private static void openRewardVideo(Context context, AdItem item, final String usz) {
        if ("jrt-video".equals(item.getSdkCo())) {
            //跳转到激励视频页面
            Log2.log("需要跳转到激励视频页面");
            ComponentName componetName = new ComponentName(
                    context.getPackageName(), "com.branebex.gdtsdk.TTSDKRewardVideoActivity");
            Intent intent = new Intent();
            intent.putExtra("sdk_dgfly", usz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componetName);
            context.startActivity(intent);
        }
    }

    /**
     * The URL-to-ad entry is stored before the download starts so onDownloadComplete can find it;
     * the listener is set again on every download.
     */
    private static void startDownload(final String downUrl, AdItem item) {
        downloadKey = downUrl;
        currentAd = item;
        downloadAds.put(downUrl, item);
        NotificationNativeService.setListener(downloadListener);
        NotificationNativeService.startDownload(appContext, downUrl, UrlUtil.getDownloadPath());
        //上报开始下载
        Tracker.sender.send(item.getDownReport());
    }

    /**
     * Opens the ad's download URL; with a null or empty URL it only logs.
     */
    private static void openInBrowser(Context context, AdItem item) {
        Log2.log("tracker open with browser");
        if (!TextUtils.isEmpty(item.getDownUrl())) {
            Log2.log("tracker open with browser");
            UrlUtil.openUrl(context, item.getDownUrl());
        }
    }

    /**
     * When getCi() returns 1 and SdkNotificationManager holds an Activity that is not finishing, a
     * dialog asks first and only its positive button starts the download; cancel has a null
     * listener, so nothing happens. In every other non-empty case the download starts at once.
     */
    private static void downloadApp(final Context context, final AdItem item) {
        Log2.log("开始执行下载动作");
        final String downUrl = item.getDownUrl();
        if (TextUtils.isEmpty(downUrl)) {
            Log2.log("空的下载地址");
        } else if (item.getCi() == 1 && SdkNotificationManager.getActivity() != null && !SdkNotificationManager.getActivity().isFinishing()) {
            Log2.log("需要展示二次弹框");
            new AlertDialog.Builder(SdkNotificationManager.getActivity())
                    .setTitle(context.getString(R.string.omb_install_tips))
                    .setMessage(
                            UrlUtil.getNetworkType(context) == 1 ?
                                    context.getResources().getString(R.string.omb_install_under_wifi) :
                                    context.getResources().getString(R.string.omb_install_under_non_wifi)
                    ).setPositiveButton(context.getResources().getString(R.string.omb_install_ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDownload(downUrl, item);
                }
            }).setNegativeButton(context.getResources().getString(R.string.omb_install_cancel), null)
                    .create().show();
        } else {
            Log2.log("没有二次弹框");
            startDownload(downUrl, item);
        }
    }

}
