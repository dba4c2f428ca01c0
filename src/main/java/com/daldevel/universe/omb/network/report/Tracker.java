/*
 * Reacts to an ad being shown or clicked by sending tracking URL lists and opening the ad's
 * target. onClick reports the click, then picks a path by the ad's interaction type: app download,
 * web page, gdt click lookup, deep link or mini program. Downloads go through confirmDownload,
 * which may ask the user first; startDownload then registers appListener, whose callbacks report
 * download completion, install and activation, install the APK and launch the app. The reported
 * set holds URL lists already sent, and each report checks it first, so a list is sent once per
 * Tracker. A non-null interceptor can veto the click, download, install and activation steps.
 */
package com.daldevel.universe.omb.network.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.text.TextUtils;

import com.omb.component.ali.AliUriSpec;
import com.daldevel.launchminilib.launcher.MiniProgramLauncher;
import com.daldevel.launchminilib.launcher.WeChatLauncher;
import com.daldevel.universe.server.AppContext;
import com.daldevel.universe.server.OMBDLManager;
import com.daldevel.universe.server.OMBEventInterceptor;
import com.daldevel.universe.server.OMBService;
import com.daldevel.universe.server.OMBTracker;
import com.daldevel.universe.server.OmbSdkResponse;
import com.daldevel.universe.server.R;
import com.daldevel.universe.server.UrlUtil;
import com.daldevel.universe.omb.activity.WebViewActivity;
import com.daldevel.universe.omb.log.Log2;
import com.daldevel.universe.omb.network.UrlFormatter;
import com.daldevel.universe.omb.network.gdt.GdtRequest;
import com.daldevel.universe.omb.network.gdt.GdtRequester;
import com.daldevel.universe.omb.network.bzy.InteractionType;
import com.daldevel.universe.omb.network.bzy.InteractionTypeParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class Tracker implements OMBTracker {

    /**
     * Static, so every Tracker shares one ReportSubmitter; every report in this class goes out
     * through its send method.
     */
    public static final ReportSender sender = new ReportSubmitter();
    /**
     * Turns the response plus an Interaction, and for some interactions an extra argument such as
     * a package name or the touch points, into the URL list to report.
     */
    final UrlBuilder urlBuilder = new ReportUrlResolver();

    /**
     * Stays null until setActivity; while null, the install dialog is skipped and the application
     * context is used for launches.
     */
    private Activity activity = null;

    /*
     *
     * 已经上报过的地址数组
     * */
    private Set<List<String>> reported = new HashSet<>();

    /**
     * Gets download and package events once startDownload registers it with OMBService;
     * reportActive and the gdt failure path unregister it. Its callbacks work through the
     * Tracker's packageName and pendingUrl fields.
     */
    private OMBService.PackageChangeListener appListener = new OMBService.PackageChangeListener() {

        private void onAppActive(String pkg) {

            reportActive(pkg);
        }


        // getLaunchIntentForPackage returns null for a package with no launcher entry, and then
        // nothing starts. FLAG_ACTIVITY_NEW_TASK is needed because the caller passes the
        // application context rather than an Activity.
        private void launchApp(Context context, final String pkg) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(pkg);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void onPackageAdded(String pkg) {
            // Only this ad's package counts; packageName stays null until onPackageChanged matches
            // the download. The install report is sent before the interceptor check, so
            // intercepting activation does not suppress it.
            if (pkg.equals(packageName)) {
                reportInstalled(pkg);
            }
            //allow to override auto active default behavior
            if (isIntercepted(OMBEventInterceptor.Event.EV_APP_ACTIVE)) {
                Log2.d("intercepted app active");
                return;
            }
            // Auto-launch and the activation report happen only when the ad item's isAct flag is
            // 1.
            if (pkg.equals(packageName) && response.getAdItem().getIsAct() == 1) {

                // onAppActive follows launchApp inside the same try, so if launching throws, the
                // activation report is skipped as well and the exception is only logged.
                try {
                    launchApp(AppContext.get(), pkg);
                    onAppActive(pkg);
                } catch (Exception e) {
                    Log2.d("-2019年07月02日 vivo手机激活应用还需要关联的权限，不然会崩溃");
                }

            }
        }

        @Override
        public void onPackageChanged(String downloadUrl, String filePath) {

            //直接用pendingUrl和downloadUrl比较，相同就说明是同一个
            if (downloadUrl.equals(pendingUrl)) {

                // For URLs that UrlUtil classifies as app-store links, the package name is parsed
                // from URL parameters and no install is started; other downloads read the name
                // from the APK file.
                if (UrlUtil.isAliAppStoreUrl(downloadUrl)) {
                    //阿里系的广告，从中分析出包名
                    AliUriSpec.AppDlParams dlParams = AliUriSpec.parseAppDlParams(AliUriSpec.parseAliAppStoreSpec(downloadUrl));
                    // Stored so a later onPackageAdded for the same package reports the install.
                    packageName = dlParams.packageName;
                    reportDownloadCompleted(packageName);
                } else {
                    File file = new File(filePath);
                    packageName = UrlUtil.getApkPackageName(AppContext.get(), file);
                    reportDownloadCompleted(packageName);

                    // The download-completed report has already gone out here, so intercepting
                    // skips only the install step.
                    if (isIntercepted(OMBEventInterceptor.Event.EV_APP_INSTALL)) {
                        Log2.d("intercept app install");
                        return;
                    }

                    UrlUtil.installApk(AppContext.get(), file);
                }
            }
        }
    };

    /**
     * Set from the finished download in onPackageChanged; onPackageAdded compares installed
     * packages against it.
     */
    private String packageName;
    /**
     * Set by confirmDownload before any dialog or download, so onPackageChanged can tell this ad's
     * download from other downloads.
     */
    private String pendingUrl;


    /**
     * When null, isIntercepted returns false and every step proceeds.
     */
    private OMBEventInterceptor interceptor;
    private final OmbSdkResponse response;

    public Tracker(final OmbSdkResponse response) {

        Log2.d("OMBTrackerImpl被创建了");
        reported.clear();

        this.response = response;
    }

    /**
     * The dialog appears only when the ad item's ci flag is 1 and an Activity is set; otherwise
     * the broadcast and download happen at once. Choosing cancel leaves pendingUrl set but sends
     * no broadcast and starts nothing.
     */
    private void confirmDownload(final String url) {
        pendingUrl = url;

        if (response.getAdItem().getCi() == 1 && activity != null) {
            Log2.d("has install dialog");

            final Context context = AppContext.get();

            // The message depends on UrlUtil.getNetworkType: 1 selects the Wi-Fi text, any other
            // value the non-Wi-Fi text.
            new AlertDialog.Builder(activity)
                    .setTitle(context.getString(R.string.omb_install_tips))
                    .setMessage(UrlUtil.getNetworkType(context) == 1 ?
                            context.getResources().getString(R.string.omb_install_under_wifi) :
                            context.getResources().getString(R.string.omb_install_under_non_wifi))
                    .setPositiveButton(context.getResources().getString(R.string.omb_install_ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same broadcast the no-dialog branch sends, fired only after the
                            // user confirms.
                            Intent intent = new Intent("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED");
                            context.sendBroadcast(intent);

                            startDownload(url, response);
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.omb_install_cancel), null)
                    .create()
                    .show();
        } else {

            Log2.d("not install dialog");

            Intent intent = new Intent("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED");
            AppContext.get().sendBroadcast(intent);
            startDownload(url, response);
        }

    }

    /**
     * Interception returns before the listener is added and before the start-download report, so
     * neither happens. The listener is registered before the download starts so its completion
     * events reach it.
     */
    private void startDownload(String url, OmbSdkResponse response) {
        if (isIntercepted(OMBEventInterceptor.Event.EV_APP_START_DOWNLOAD)) {
            Log2.d("download app intercepted, return");
            return;
        }

        OMBService.addListener(appListener);

        OMBDLManager.EntityBuilder builder = OMBDLManager.EntityBuilder.create(response, url);
        OMBService.startDownload(AppContext.get(), builder.getEntity());

//                1. 不存在，就应该上报，然后再放进数组
//                2. 存在了，就不要再上报了

        reportStartDownload();
    }

    /**
     * Asks the interceptor about one event for this response; with no interceptor every event
     * proceeds.
     */
    private boolean isIntercepted(OMBEventInterceptor.Event eventCode) {
        return interceptor != null && interceptor.intercept(eventCode, response);
    }

    /**
     * The set compares lists by content, so a second onShown that builds an equal list only logs
     * the duplicate and sends nothing.
     */
    private void reportShown() {
        List<String> shownUrls = urlBuilder.build(response, Interaction.ON_SHOWN);

        boolean contains = reported.contains(shownUrls);
        if (!contains) {

//            不存在s上报数组,说明没有上报过s，然后保存起来

            Log2.d("不存在s上报数组,说明没有上报过s，然后保存起来");

            sender.send(shownUrls);

            reported.add(shownUrls);
        } else {

            Log2.d("已经存在了s的上报数组，说明已经上报过s，不需要重复上报s");
        }
    }

    @Override
    public void onShown() {
        reportShown();
    }

    /**
     * Without an Activity, confirmDownload skips its dialog and launches fall back to the
     * application context.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Launches only when the launcher reports its app installed, then reports response.installUrls
     * as they are, without urlBuilder; when not installed, nothing is launched or reported.
     */
    private void openMiniProgram(final PointF down, final PointF up) {
        Context context = AppContext.get();
        if (activity != null)
            context = activity;

        MiniProgramLauncher launcher = new WeChatLauncher();
        launcher.init(context);

        if (launcher.isInstalled(context)) {

            Log2.d("begining open weixin");

            launcher.launch(context,
                    response.getAdItem().getlMyAppId(),
                    response.getAdItem().getlAppId(),
                    response.getAdItem().getlWeb());

//                    1. 不存在，就应该上报，然后再放进数组
//                    2. 存在了，就不要再上报了
            if (!reported.contains(response.installUrls)) {

                Log2.d("不存在a");

                sender.send(response.installUrls);

                reported.add(response.installUrls);
            } else {
                Log2.d("已经存在a");
            }

        }
    }

    /**
     * The package name read from the download becomes the builder's extra argument; deduplicated
     * like the other reports.
     */
    private void reportDownloadCompleted(String packageName) {

        List<String> downloadCompletedUrls = urlBuilder.build(response, Interaction.ON_DOWNLOAD_COMPLETED, packageName);

//                1. 不存在，就应该上报，然后再放进数组
//                2. 存在了，就不要再上报了

        if (!reported.contains(downloadCompletedUrls)) {

            Log2.d("不存在dc");

            sender.send(downloadCompletedUrls);
            reported.add(downloadCompletedUrls);
        } else {
            Log2.d("已经存在dc");
        }

    }

    private void reportStartDownload() {

        List<String> downloadUrls = urlBuilder.build(response, Interaction.ON_START_DOWNLOAD);

//        1. 不存在，就应该上报，然后再放进数组
//        2. 存在了，就不要再上报了

        if (!reported.contains(downloadUrls)) {

            Log2.d("不存在d上报数组，说明没有上报过d，保存起来");

            sender.send(downloadUrls);

            reported.add(downloadUrls);
        } else {
            Log2.d("已经保存了d上报，说明已经上报过d");
        }
    }

    /**
     * Acts only when the ad item has a deep link; when opening it fails, nothing else happens
     * here, unlike openWeb and processAppDownload, which fall back.
     */
    private void openDeepLink(final PointF down, final PointF up) {

        Context context = AppContext.get();
        if (activity != null)
            context = activity;

        if (!TextUtils.isEmpty(response.getAdItem().getDplnk())) {

            Log2.d("tracker open with deepLink");

            boolean success = UrlUtil.openDeepLink(context, response.getAdItem().getDplnk());

            if (success) {

                Log2.d("deeplink拉活成功，需要上报dp");

                // The raw activeUrls list is the dedupe key while the list sent is a copy with
                // click points filled in, so a repeated deep-link success sends nothing.
                if (!reported.contains(response.activeUrls)) {

                    Log2.d("不存在a");

                    // Marked before sending, so if the loop or send throws, the list still counts
                    // as reported.
                    reported.add(response.activeUrls);

                    List<String> urls = new ArrayList<>();
                    // Each URL goes through UrlFormatter.replaceClickPoint with the click's down
                    // and up points.
                    for (int i = 0; i < response.activeUrls.size(); i++) {
                        String url = response.activeUrls.get(i);
                        urls.add(UrlFormatter.replaceClickPoint(url, down, up));
                    }


                    sender.send(urls);
                } else {
                    Log2.d("已经存在dp");
                }


            }
        }
    }

    /**
     * Called from onPackageAdded with the installed package name, which the builder receives as
     * its extra argument.
     */
    private void reportInstalled(String pkg) {

        List<String> urls = urlBuilder.build(response, Interaction.ON_INSTALLED, pkg);

//        1. 不存在，就应该上报，然后再放进数组
//        2. 存在了，就不要再上报了

        if (!reported.contains(urls)) {
            Log2.d("不存在i");

            sender.send(urls);

            reported.add(urls);
        } else {

            Log2.d("已经存在i");
        }

    }

    /**
     * Tries the deep link first; the in-app WebViewActivity opens downUrl when the deep link is
     * empty or fails to open. If downUrl is empty too, the click opens nothing.
     */
    private void openWeb(final PointF down, final PointF up) {
        Context context = AppContext.get();
        if (activity != null)
            context = activity;

        Log2.d("web类广告，可能会有dplnk，先取dplnk字段");

        String dplnk = response.getAdItem().getDplnk();

        if (!TextUtils.isEmpty(dplnk)) {
            Log2.d("web类广告，dplnk字段不为空");

            boolean success = UrlUtil.openDeepLink(context, dplnk);

            if (success) {

                Log2.d("deeplink处理成功，需要上报dp");

                if (!reported.contains(response.activeUrls)) {

                    Log2.d("不存在a");

                    reported.add(response.activeUrls);

                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < response.activeUrls.size(); i++) {
                        String url = response.activeUrls.get(i);
                        urls.add(UrlFormatter.replaceClickPoint(url, down, up));
                    }


                    sender.send(urls);
                } else {
                    Log2.d("已经存在dp");
                }

            } else {
                //deeplink处理失败，继续按老的逻辑走
                Log2.d("deeplink处理失败，继续按老的逻辑走");


                Log2.d("tracker open with browser");

                if (!TextUtils.isEmpty(response.getAdItem().getDownUrl())) {
                    Log2.d("tracker open with browser, 改用内部浏览器打开");
                    WebViewActivity.openSelf(context, response.getAdItem().getDownUrl());
                }
            }

        } else {

            Log2.d("web类广告，dplnk字段为空");


            Log2.d("tracker open with browser");

            if (!TextUtils.isEmpty(response.getAdItem().getDownUrl())) {
                Log2.d("tracker open with browser, 改用内部浏览器打开");
                WebViewActivity.openSelf(context, response.getAdItem().getDownUrl());
            }
        }
    }

    /**
     * Unregisters appListener even when the list was already reported, so this Tracker gets no
     * further package events until startDownload registers it again.
     */
    private void reportActive(String pkg) {
        List<String> urls = urlBuilder.build(response, Interaction.ON_ACTIVE, pkg);

        if (!reported.contains(urls)) {
            Log2.d("不存在a");

            sender.send(urls);

            reported.add(urls);

        } else {
            Log2.d("已经存在a");
        }

        Log2.d("OMBTrackerImpl onActive: 激活成功后，就停止Service，防止重复上报");

        OMBService.removeListener(appListener);
    }

    /**
     * Requests the ad's downUrl through GdtRequest; the callback runs once the background request
     * ends. On success the destination link goes through confirmDownload; any failure, including a
     * parse failure, unregisters appListener.
     */
    private void processGdt(final PointF down, final PointF up) {
        Log2.d("tracker processing gdt mode");

        String url = response.getAdItem().getDownUrl();

        new GdtRequest(url)
                .request(AppContext.get(), null, new GdtRequester.GdtCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        GdtRequest.ClickInfo2 info2 = GdtRequest.ClickInfo2.parse(data);
                        // A null from parse means the data object or one of its fields was
                        // missing, and it is handled like a request failure.
                        if (info2 == null) {
                            onFailure("parse gdt data error");
                        } else {

                            urlBuilder.build(response, Interaction.GDT_CLICK_ID, info2.clickId);

                            confirmDownload(info2.dstLink);//获取到目标链接后下载

                            Log2.d("tracker processing gdt mode, download app");
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        OMBService.removeListener(appListener);
                    }
                });
    }

    /**
     * Uses the application context for the deep link even when an Activity is set. A deep-link
     * success reports activeUrls once, as openDeepLink does; when the deep link is empty or fails,
     * a non-empty downUrl goes to confirmDownload and an empty one does nothing.
     */
    private void processAppDownload(final PointF down, final PointF up) {
        Context context = AppContext.get();
        Log2.d("tracker processing app download");

        Log2.d("下载类广告，可能会有dplnk，先取dplnk字段");

        String dplnk = response.getAdItem().getDplnk();

        if (!TextUtils.isEmpty(dplnk)) {
            Log2.d("下载类广告，dplnk不为空");
            boolean succ = UrlUtil.openDeepLink(context, dplnk);

            if (succ) {
                Log2.d("下载类广告，deeplink拉活成功，需要上报dp");
                if (!reported.contains(response.activeUrls)) {

                    Log2.d("不存在dp");

                    reported.add(response.activeUrls);

                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < response.activeUrls.size(); i++) {
                        String url = response.activeUrls.get(i);
                        urls.add(UrlFormatter.replaceClickPoint(url, down, up));
                    }


                    sender.send(urls);
                } else {
                    Log2.d("已经存在dp");
                }

            } else {

                Log2.d("下载类广告，deeplink拉活失败，继续按原有的处理逻辑");

                String url = response.getAdItem().getDownUrl();
                if (!TextUtils.isEmpty(url)) {
                    Log2.d("downloadUrl = " + url);
                    confirmDownload(url);
                }
            }
        } else {
            Log2.d("下载类广告，dplnk字段为空，继续按原有的处理逻辑");
            String url = response.getAdItem().getDownUrl();
            if (!TextUtils.isEmpty(url)) {
                Log2.d("downloadUrl = " + url);
                confirmDownload(url);
            }
        }

    }

    /**
     * The click is reported before the interaction's action runs; both are skipped when the click
     * is intercepted.
     */
    @Override
    public void onClick(PointF downPoint, PointF upPoint) {
        final PointF down = downPoint;
        final PointF up = upPoint;

        if (isIntercepted(OMBEventInterceptor.Event.EV_CLICK)) {
            Log2.d("intercept click event, return");
            return;
        }

        // Stays UNDEFINE if reading or parsing the interaction type throws, so only the click
        // report follows.
        InteractionType interactionType = InteractionType.UNDEFINE;
        try {
            interactionType = InteractionTypeParser.parseType(response.getAdItem().getInteractionType());
        } catch (Exception ex) {
        }

        // The touch points are passed so the builder can fill them into the click URLs.
        final List<String> clickedUrls = urlBuilder.build(response, Interaction.ON_CLICKED, downPoint, upPoint);

        final List<String> clickUrls = response.clickUrls;

        // The dedupe key is response.clickUrls while the list sent is clickedUrls from the
        // builder, so a second click on the same Tracker sends no click report but still runs the
        // action below.
        if (!reported.contains(clickUrls)) {
            Log2.d("不存在c");
            sender.send(clickedUrls);
            reported.add(clickUrls);
        } else {
            Log2.d("已经存在c");
        }

        // APP and MARKET_APP share the download path; SDK and UNDEFINE, which covers unlisted
        // strings, fall to default and do nothing more.
        switch (interactionType) {
            case APP:
            case MARKET_APP:
                processAppDownload(down, up);
                break;
            case WEB:
                openWeb(down, up);
                break;
            case GDTAPP:
                processGdt(down, up);
                break;

            case DEEP_LINK:
                openDeepLink(down, up);
                break;

            case MINI_PROGRAM:
                openMiniProgram(down, up);
                break;

            default:
                break;

        }
    }
}
