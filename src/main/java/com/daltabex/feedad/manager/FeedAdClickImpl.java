/*
 * Handles a feed ad after it is shown: it sends impression and click tracking URLs, then, by the
 * parsed interaction type, opens a deep link, an in-app web page, a mini program or an SDK reward
 * video, or downloads an app. App downloads go through FeedAdService, which calls back into the
 * listener built in the constructor; that listener reports download completion, installs the APK,
 * reports installation and may launch the app. Duplicate reports are suppressed through two static
 * sets shared by every instance in the process, so a URL sent for one ad object also counts as
 * sent for any other. Call setAdInfo before any callback fires and setContext before any click
 * handling, since nearly every path reads adInfo and context without null checks.
 */
package com.daltabex.feedad.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.branebex.gdtsdk.TTSDKRewardVideoActivity;
import com.omb.component.ali.AliUriSpec;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.activity.FeedAdWebActivity;
import com.daltabex.feedad.network.AppContextProvider;
import com.daltabex.feedad.report.DefaultReportUrlBuilder;
import com.daltabex.feedad.report.Interaction;
import com.daltabex.feedad.report.InteractionType;
import com.daltabex.feedad.report.InteractionTypeParser;
import com.daltabex.feedad.report.MacroUtils;
import com.daltabex.feedad.report.ReportManager;
import com.daltabex.feedad.report.ReportUrlBuilder;
import com.daltabex.feedad.report.UrlCallback;
import com.daltabex.feedad.report.UrlReporter;
import com.daltabex.feedad.service.FeedAdService;
import com.daltabex.feedad.util.AppUtils;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;
import com.daldevel.launchminilib.launcher.MiniProgramLauncher;
import com.daldevel.launchminilib.launcher.WeChatLauncher;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedAdClickImpl implements ImageConfig, AdClickListener {
    /**
     * One reporter instance shared by all ads and used for show and click URLs; the other events
     * go through ReportManager instead.
     */
    public static final UrlCallback reporter = new UrlReporter();
    /**
     * Keys are whole URL lists compared by list equality, so the same strings in the same order
     * count as already reported; nothing here ever removes entries.
     */
    public static Set<List<String>> reportedKeys = new HashSet<>();
    /**
     * Holds individual raw report URLs and deep link strings, and containsAll checks against it
     * decide whether a batch is sent; onShown's removal of the deep link is the only removal in
     * this class.
     */
    public static Set<String> reportedUrls = new HashSet<>();
    final ReportUrlBuilder reportBuilder = new DefaultReportUrlBuilder();
    private FeedAdData adInfo;
    private Context context;
    private Activity activity = null;
    private String packageName;
    private FeedAdService.FeedAdListener appListener;
    /**
     * Set by startAppDownload; the download callback ignores any file whose URL does not equal it,
     * so only this instance's own download triggers its reports.
     */
    private String downloadUrl;

    /**
     * The listener is created once per instance, but it is registered with FeedAdService only when
     * startDownload runs.
     */
    public FeedAdClickImpl() {
        //监听app安装与下载完成
        appListener = new FeedAdService.FeedAdListener() {
            @Override
            public void onFileDownloaded2(String url, String filePath) {
                // Before any download is started, downloadUrl is null, equals returns false and
                // the callback does nothing; a null url argument would throw here.
                if (url.equals(downloadUrl)) {
                    //获取包名并上报完成下载
                    if (AppUtils.isAlistoreUrl(url)) {
                        // For an app-store URL the package name comes from the URL's parameters,
                        // completion is reported, and no APK install is started.
                        AliUriSpec.AppDlParams params = AliUriSpec.parseAppDlParams(AliUriSpec.parseAliAppStoreSpec(url));
                        packageName = params.packageName;
                        reportDownloadCompleted(packageName);
                    } else {
                        // Otherwise the package name is read from the downloaded APK file and
                        // stored in packageName so that onAppInstalled2 can match the later
                        // install event.
                        File file = new File(filePath);
                        packageName = AppUtils.getApkPackageName(AppContextProvider.getContext(), file);
                        Log.e("wsj", "FeedAdClickImpl onFileDownloaded: 上报下载完成");
                        reportDownloadCompleted(packageName);
                        //完成下载后安装
                        AppUtils.installApk(AppContextProvider.getContext(), file, adInfo.interactAction);
                    }
                }
            }

            @Override
            public void onAppInstalled2(String packageName) {
                //上报安装完成并激活
                if (packageName.equals(FeedAdClickImpl.this.packageName)) {
                    // Only an install whose package equals the one recorded from this instance's
                    // download gets reported; until a download finishes, packageName is null and
                    // the comparison fails.
                    Log.e("wsj", "FeedAdClickImpl onAppInstalled: 上报安装完成");
                    reportInstalled(packageName);

                    // With activeState 1 the installed app is launched right away and an
                    // activation report follows; any other value only reports the installation.
                    if (adInfo.activeState == 1) {
                        launchApp(AppContextProvider.getContext(), packageName);
                        reportActive(packageName);
                    }
                }
            }
            private void reportActive(String packageName) {
                FeedAdClickImpl.this.reportActive(packageName);
            }

            private void launchApp(Context context, String packageName) {
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // in which case nothing is started.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                Log.e("wsj", "active startApp intent=" + intent);
                if (intent != null) {
                    // Android requires this flag here because the context from AppContextProvider
                    // is not guaranteed to be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

        };

    }


    public void setAdInfo(FeedAdData adInfo) {
        this.adInfo = adInfo;
    }

    public void setContext(Context context) {
        // Only an Activity context enables the install confirmation dialog in startAppDownload;
        // any other context is still used to start activities and run checks.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.context = context;

    }

    @Override
    public void onShown() {
        reportShow();
        // Removing the deep link after each show lets the next successful deep link jump send its
        // report again.
        if (reportedUrls.contains(adInfo.deepLink)) {
            reportedUrls.remove(adInfo.deepLink);
        }
    }

    @Override
    public void onTouch(PointF down, PointF up) {
        //先获取所有的点击上报地址以及类型
        InteractionType type = InteractionType.UNDEFINE;
        // A parse failure is swallowed and leaves UNDEFINE, which falls to the default branch, so
        // the click does nothing beyond the click report.
        try {
            type = InteractionTypeParser.parse(adInfo.interactionType);
        } catch (Exception e) {

        }
        // Dedupe checks the raw clickReports entries but sends the list the builder expands from
        // the touch points; once every raw entry is in the set, later clicks send nothing. An
        // empty clickReports list makes containsAll true, so no click URLs are sent at all.
        if (!reportedUrls.containsAll(adInfo.clickReports)) {
            List<String> urls = reportBuilder.build(adInfo, Interaction.ON_CLICKED, down, up);
            reporter.onUrls(urls);
            reportedUrls.addAll(adInfo.clickReports);
        }

        //根据interaction进行相应处理
        switch (type) {
            // Market and plain app ads share one path: try the deep link, and fall back to
            // downloading.
            case MARKET_APP:
            case APP:
                handleAppClick(down, up);
                break;
            case DEEP_LINK:
                handleDeeplinkClick(down, up);
                break;
            case SDK:
                handleSdkClick();
                break;
            case WEB:
                handleWebClick(down, up);
                break;
            case MINI_PROGRAM:
                handleMiniProgramClick(down, up);
                break;
            default://无法解析,点击无效.

                break;
        }

    }

    private void handleMiniProgramClick(PointF down, PointF up) {
        Log.e("wsj", "FeedAdClickImpl handleMiniProgramClick: begin...");
        // Without WeChat installed the click does nothing further and no action report is sent.
        if (AppUtils.isWeChatInstalled(context)) {
            Log.e("wsj", "FeedAdClickImpl handleMiniProgramClick: 微信安装才有后续动作");
            MiniProgramLauncher launcher = new WeChatLauncher();
            launcher.init(context);
            launcher.launch(context, adInfo.myAppId, adInfo.appId, adInfo.webUrl);
            Log.e("wsj", "FeedAdClickImpl handleMiniProgramClick: 上报小程序激活成功");

            // Dedupe here uses the raw actionReports list as a key in reportedKeys, a different
            // set from the one reportActive checks.
            if (!reportedKeys.contains(adInfo.actionReports)) {
                Log.e("wsj", "FeedAdClickImpl handleMiniProgramClick: 不存在a");
                // Macros in each URL are filled from the down and up touch points before sending.
                List<String> actionUrl = MacroUtils.replaceAllMacros(adInfo.actionReports, down, up);
                ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(actionUrl));
                reportedKeys.add(adInfo.actionReports);
            } else {
                Log.e("wsj", "FeedAdClickImpl handleMiniProgramClick: 已存在a");
            }

        }
    }

    private void handleDeeplinkClick(PointF down, PointF up) {
        Log.e("wsj", "FeedAdClickImpl handleDeeplinkClick: begin...");
        // Reports are sent only when openDeepLink returns true; a failed jump on this path has no
        // fallback, unlike the web and app paths.
        if (AppUtils.openDeepLink(context, adInfo.deepLink)) {
            Log.e("wsj", "FeedAdClickImpl handleDeeplinkClick: 能执行deeplink跳转，就上报dp激活");
            // The key is the deep link string itself, not the report URLs, so the report goes out
            // once per deep link until onShown clears it.
            if (!reportedUrls.contains(adInfo.deepLink)) {
                Log.e("wsj", "FeedAdClickImpl handleDeeplinkClick: 不存在dp");
                final List<String> dplnkReports = MacroUtils.replaceAllMacros(adInfo.deepLinkReports, down, up);
                ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(dplnkReports));
                reportedUrls.add(adInfo.deepLink);
            } else {
                Log.e("wsj", "FeedAdClickImpl handleDeeplinkClick: 已存在dp");
            }
        }
    }

    private void handleWebClick(PointF down, PointF up) {
        Log.e("wsj", "FeedAdClickImpl handleWebClick: web类广告，需要先判断dplnk");
        // The in-app page loads adInfo.downloadUrl, here and on the failed-jump branch below.
        if (TextUtils.isEmpty(adInfo.deepLink)) {
            Log.e("wsj", "FeedAdClickImpl handleWebClick: dplnk = null, 应用内打开web");
            Log.e("wsj", "FeedAdClickImpl handleWebClick: 应用内展示Web");
            FeedAdWebActivity.openSelf(context, adInfo.downloadUrl);
        } else {
            Log.e("wsj", "FeedAdClickImpl handleWebClick: dplnk != null = " + adInfo.deepLink);
            if (AppUtils.openDeepLink(context, adInfo.deepLink)) {//跳转成功
                Log.e("wsj", "FeedAdClickImpl handleWebClick: dplnk跳转成功,上报dp");
                if (!reportedUrls.contains(adInfo.deepLink)) {
                    Log.e("wsj", "FeedAdClickImpl handleDeeplinkClick: 不存在dp");
                    final List<String> dplnkReports = MacroUtils.replaceAllMacros(adInfo.deepLinkReports, down, up);
                    ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(dplnkReports));
                    reportedUrls.add(adInfo.deepLink);
                } else {
                    Log.e("wsj", "FeedAdClickImpl handleDeeplinkClick: 已存在dp");
                }
            } else {//跳转失败
                Log.e("wsj", "FeedAdClickImpl handleWebClick: dplnk跳转失败");
                Log.e("wsj", "FeedAdClickImpl handleWebClick: 应用内展示Web");
                FeedAdWebActivity.openSelf(context, adInfo.downloadUrl);
            }
        }
    }

    //处理sdk
    //头条激励视频直接跳转到对应的activity
    private void handleSdkClick() {
        Log.d("wsj", "FeedAdClickImpl handleSdkClick: 处理sdk类型的广告");
        // Only the sdkCompany value "jrt-video" is handled, so any other SDK ad click does
        // nothing; the ad's raw JSON is passed whole to the reward video activity.
        if (TextUtils.equals("jrt-video", adInfo.sdkCompany)) {
            Log.d("wsj", "FeedAdClickImpl handleSdkClick: 是头条sdk激励视频");
            Intent intent = new Intent(context, TTSDKRewardVideoActivity.class);
            intent.putExtra("sdk_dgfly", adInfo.rawJson);
            // On Android, starting an activity from a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK makes startActivity throw.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    private void handleAppClick(PointF down, PointF up) {
        String deepLink = adInfo.deepLink;
        // A successful jump reports once and skips the download; an empty deep link or a failed
        // jump both start the download flow.
        if (!TextUtils.isEmpty(deepLink)) {//有deeplink
            //尝试跳转
            if (AppUtils.openDeepLink(context, deepLink)) { //可跳转，上报deepLink激活
                if (!reportedUrls.contains(deepLink)) { //未上报过，上报；已上报则不重复上报
                    final List<String> dplnkReports = MacroUtils.replaceAllMacros(adInfo.deepLinkReports, down, up);
                    ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(dplnkReports));
                    reportedUrls.add(deepLink);
                }
            } else {
                startAppDownload();//跳转失败，走正常下载流程
            }
        } else {
            startAppDownload();//无法跳转，走正常的下载流程
        }
    }

    private void startAppDownload() {
        final String apk = adInfo.downloadUrl;
        // An empty downloadUrl ends the click silently, and the downloadUrl field keeps its
        // previous value.
        if (!TextUtils.isEmpty(apk)) {
            Log.e("wsj", "FeedAdClickImpl handleAppClick: 执行的下载地址是：" + apk);
            downloadUrl = apk;
            //如果安装需要对话框，则弹窗,否则直接开始下载
            if (adInfo.clickInterval == 1 && activity != null) { //需要初始化弹窗
                Log.e("wsj", "FeedAdClickImpl handleAppClick: have install dialog");
                String title = activity.getResources().getString(R.string.feed_ad_install_tips);
                String message;
                // Only the message text depends on the network type; the title and buttons are the
                // same either way.
                if (AppUtils.isWifiConnected(context)) { //当前是wifi网络
                    message = activity.getResources().getString(R.string.feed_ad_install_under_wifi);
                } else {
                    message = activity.getResources().getString(R.string.feed_ad_install_under_non_wifi);
                }
                String ensure = activity.getResources().getString(R.string.feed_ad_install_ensure);
                String cancel = activity.getResources().getString(R.string.feed_ad_install_cancel);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //开始下载
                                Log.e("wsj", "FeedAdClickImpl onClick: 点击确定按钮，开始下载");
                                startDownload(apk, adInfo);
                            }
                        }).setNegativeButton(cancel, null).create();
                dialog.show();
            } else {
                //开始下载
                Log.e("wsj", "FeedAdClickImpl handleAppClick: not install dialog");
                startDownload(apk, adInfo);
            }
        }
    }

    private void startDownload(String apk, FeedAdData adInfo) {
        // The listener is removed and then added, so it is registered again for each download this
        // instance starts.
        FeedAdService.removeListener(appListener);
        FeedAdService.addListener(appListener);
        // The entity starts with status 0 and carries the ad's title and icon plus the URL passed
        // in.
        final FeedAdDLManager.FeedEntity entity = FeedAdDLManager.FeedEntityBuilder.of(adInfo, apk).build();
        FeedAdService.startDownload3(AppContextProvider.getContext(), entity);
        Log.e("wsj", "FeedAdClickImpl startDownload: 上报开始下载");
        // The start report goes out as soon as the request is handed to FeedAdService, not when
        // bytes begin to arrive.
        reportDownloadStart();

    }

    private void reportShow() {
        // Show URLs are rebuilt on each call and the built list itself is the key, so an identical
        // built list is sent at most once per process.
        final List<String> showReports = reportBuilder.build(adInfo, Interaction.ON_SHOWN);
        if (!reportedKeys.contains(showReports)) {
            Log.e("wsj", "FeedAdClickImpl reportShow: 不存在s");
            reporter.onUrls(showReports);
            reportedKeys.add(showReports);
        }else {
            Log.e("wsj", "FeedAdClickImpl reportShow: 已存在s");
        }


    }

    /**
     * The four report methods share one pattern: skip when every raw URL for that event is already
     * in reportedUrls, otherwise send the builder's expanded list through ReportManager tagged
     * with the request id, then record the raw URLs. As with clicks, an empty raw list counts as
     * already sent.
     */
    private void reportDownloadStart() {
        if (!reportedUrls.containsAll(adInfo.downloadReports)) {
            List<String> downloadReports = reportBuilder.build(adInfo, Interaction.ON_START_DOWNLOAD);
            ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(downloadReports));
            reportedUrls.addAll(adInfo.downloadReports);
        }
    }

    private void reportDownloadCompleted(String packageName) {
        if (!reportedUrls.containsAll(adInfo.downloadCompleteReports)) {
            List<String> downloadCompleteReports = reportBuilder.build(adInfo, Interaction.ON_DOWNLOAD_COMPLETED, packageName);
            ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(downloadCompleteReports));
            reportedUrls.addAll(adInfo.downloadCompleteReports);
        }
    }

    private void reportInstalled(String packageName) {
        // Installation is deduplicated on impressionReports, while the URLs sent come from the
        // ON_INSTALLED build.
        if (!reportedUrls.containsAll(adInfo.impressionReports)) {
            List<String> installReports = reportBuilder.build(adInfo, Interaction.ON_INSTALLED, packageName);
            ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(installReports));
            reportedUrls.addAll(adInfo.impressionReports);
        }
    }


    private void reportActive(String packageName) {
        // Dedupe uses the raw actionReports entries in reportedUrls, independent of the
        // reportedKeys entry that the mini program path adds for the same list.
        if (!reportedUrls.containsAll(adInfo.actionReports)) {
            List<String> activeReports = reportBuilder.build(adInfo, Interaction.ON_ACTIVE, packageName);
            ReportManager.getInstance().report(adInfo.requestId, AppUtils.toStringArray(activeReports));
            reportedUrls.addAll(adInfo.actionReports);
        }
    }

}
