/*
 * Shows one native feed ad with an image on the right, filled from one of two ad SDKs chosen by
 * FeedAdData.sdkCompany. bindData stores the data as current and calls loadTouTiaoAd or loadGdtAd.
 * Their asynchronous callbacks fill the title, description, action button and main image, size the
 * image and make the root visible. On load failure they hide the view and pass the data to the
 * remove listener. Tracking reports go through ReportManager and each report object is sent at
 * most once, deduplicated by the shared set FeedAdClickImpl.reportedKeys. After a download
 * finishes, the APK's package name is parsed and handed to FeedAdService.startSdkDownload.
 */
package com.daltabex.feedad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feedad.FeedAdStyle2Holder;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.manager.FeedAdClickImpl;
import com.daltabex.feedad.report.ReportManager;
import com.daltabex.feedad.service.FeedAdService;
import com.daltabex.feedad.util.AppUtils;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Implements ImageConfig, and the code reads ImageConfig.bigImageOptions and ImageConfig.apkDir
 * from it; the view itself is the inflated root, so showing or hiding rootView shows or hides the
 * whole ad.
 */
public class FeedAdRightImgView2 extends LinearLayout implements ImageConfig {
    /**
     * Static, so it is shared by every instance. bindData adds each bound FeedAdData to it, but
     * membership only changes logging, not whether the data is bound.
     */
    public static Set<FeedAdData> boundAds = new HashSet<>();
    /**
     * Notified through shouldRemove with the current data whenever an ad cannot be shown; it may
     * be null, and every call site checks for that first.
     */
    private AdFilter<FeedAdData> removeListener;
    private View rootView;
    private LinearLayout rootClickView;
    private TextView descText;
    private TextView titleText;
    private RelativeLayout clickArea;
    private TextView actionButton;
    private ImageView logoImage;
    private ImageView mainImage;
    /**
     * Last APK found by the status-8 directory scan; it is not cleared between scans, so an
     * earlier match remains set if a later scan finds nothing.
     */
    private File downloadedApk;
    private File downloadDir;
    private TTAdNative ttAdNative;
    private NativeAD nativeAd;
    /**
     * First ad returned by the NativeAD request; getADButtonText, the status callback and the
     * click listener all read this field, so they act on the most recently loaded ad.
     */
    private NativeADDataRef gdtAdRef;
    /**
     * The data currently bound to this view. Load callbacks compare it by reference with the data
     * they were started for and return early when it has changed, so a late response for an
     * earlier binding is not drawn over a newer one.
     */
    private FeedAdData adData;
    /**
     * Keyed by rootView, which is this view, so the map holds at most one entry: the download
     * listener from the latest binding. Listeners from earlier bindings see a different value and
     * ignore their callbacks; the weak key lets the entry go when the view is collected.
     */
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    private Context context;
    private Activity activity;
    /**
     * Inflates the layout with this view as parent and attaches it, which is why rootView refers
     * to this LinearLayout. The child views are then looked up once through initViews.
     */
    public FeedAdRightImgView2(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.feed_ad_right_image, this);
        initViews();
    }

    /**
     * Set it before bindData if failed ads should be reported; without a listener, failures only
     * hide the view.
     */
    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> listener) {
        this.removeListener = listener;
    }

    private void initViews() {
        // Takes the child views from FeedAdStyle2Holder instead of looking up ids here; every
        // later step assumes these fields are non-null.
        FeedAdStyle2Holder holder = FeedAdStyle2Holder.bind(rootView);
        rootClickView = holder.container;
        descText = holder.desc;
        titleText = holder.title;
        clickArea = holder.downloadContainer;
        actionButton = holder.buttonText;
        logoImage = holder.deleteImage;
        mainImage = holder.rightMainImage;
        Log.e("wsj", "FeedAdSdkRightImgView findViewsId: 先给个空view，布局先bubu隐藏");

    }

    /**
     * Sets adData before the load starts, so the load callbacks' reference check treats only this
     * data as current. If sdkCompany matches neither string, no ad is requested, yet adData still
     * changes, so callbacks still pending from an earlier binding will return early.
     */
    public void bindData(FeedAdData data) {
        // Binding the same data again is allowed; the check only logs, and the data is bound again
        // so the view is not left blank.
        if (boundAds.contains(data)) {
            if (adData != null) {
                Log.e("wsj", "FeedAdSdkRightImgView bindData: 已经绑定过了data,还是要绑定数据，不然会有空白");
            }
        }
        boundAds.add(data);
        this.adData = data;
        Log.e("wsj", "FeedAdSdkRightImgView bindData: begin...");
        if (!TextUtils.isEmpty(data.sdkCompany) && "jrt-xx2".equals(data.sdkCompany)) {
            Log.e("wsj", "FeedAdSdkRightImgView bindData: 是点传包申请的今日头条信息流");
            loadTouTiaoAd(data);
        } else if (!TextUtils.isEmpty(data.sdkCompany) && "gdt-xx_native".equals(data.sdkCompany)) {
            Log.e("wsj", "FeedAdSdkRightImgView bindData: 是点传包申请的广点通信息流");
            loadGdtAd(data);
        }
    }

    private void loadGdtAd(final FeedAdData data) {
        // Creates a NativeAD for the data's app id and position id; the anonymous listener
        // captures data, so each callback can tell whether it still belongs to the current
        // binding.
        nativeAd = new NativeAD(context, data.sdkAppId, data.sdkPosId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if (adData != data) {
                    return;
                }
                // An empty or null list falls through without hiding the view or notifying
                // removeListener.
                if (list != null && list.size() > 0) {
                    gdtAdRef = list.get(0);
                    Log.e("wsj", "FeedAdSdkRightImgView onADLoaded: 广点通信息流广告请求成功,上报succ" );
                    // The successReports object itself is the deduplication key, so a second load
                    // for the same data does not repeat the success report.
                    if(!FeedAdClickImpl.reportedKeys.contains(data.successReports)){
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: 请求成功的上报");
                        ReportManager.getInstance().report(data.requestId, AppUtils.toStringArray(data.successReports));
                        FeedAdClickImpl.reportedKeys.add(data.successReports);
                    }else{
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: succ已经上报过了");
                    }
                    final String logoImgUrl = gdtAdRef.getIconUrl();
                    final String mainImgUrl = gdtAdRef.getImgUrl();
                    String desc = gdtAdRef.getTitle();
                    String callToAction = gdtAdRef.getDesc();
                    Log.e("wsj", "GdtTestActivity onADLoaded: logoImgUrl = " + logoImgUrl + ", mainImgUrl = " + mainImgUrl + ",标题 = " + desc + ",描述= " + callToAction);
                    // 设置描述
                    descText.setText(callToAction);
                    // 设置标题
                    titleText.setText(desc);
                    // 设置按钮文字
                    actionButton.setText(getADButtonText());
                    // 加载主图
                    ImageLoader.getInstance().displayImage(mainImgUrl, mainImage, ImageConfig.bigImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.e("wsj", "FeedAdSdkRightImgView onLoadingComplete: 广点通信息流广告主图加载成功" );
                            // The exposure is recorded and the click handler attached only after
                            // the image is shown. Until then the container has no click listener
                            // from this class.
                            adjustImageSize();
                            rootView.setVisibility(View.VISIBLE);
                            // onExposured is passed the clickable container, the same view whose
                            // clicks bindClickListener forwards to gdtAdRef.onClicked.
                            gdtAdRef.onExposured(rootClickView);
                            if(!FeedAdClickImpl.reportedKeys.contains(data.startReports)){
                                Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: s的上报");
                                ReportManager.getInstance().report(data.requestId, AppUtils.toStringArray(data.startReports));
                                FeedAdClickImpl.reportedKeys.add(data.startReports);
                            }else{
                                Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: s已经上报过了");
                            }
                            bindClickListener();

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Log.e("wsj", "FeedAdSdkRightImgView onLoadingFailed: 广点通信息流主图加载失败" );
                            // On image failure the ad is hidden and the current data, not the
                            // captured one, is handed to the remove listener.
                            rootView.setVisibility(View.GONE);
                            if(removeListener!=null){
                                Log.e("wsj", "FeedAdRightImgView onClick: listener != null" );
                                removeListener.shouldRemove(adData);
                            }
                        }
                    });
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                Log.e("wsj", "FeedAdSdkRightImgView onADStatusChanged: 通过该方法设置按钮文字");
                if (gdtAdRef.getAPPStatus() == 0) {
                    Log.e("wsj", "GdtSdkActivity onADStatusChanged: 此时按钮设置:点击下载");
                    actionButton.setText("点击下载");
                } else if (gdtAdRef.getAPPStatus() == 1) {
                    Log.e("wsj", "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击启动");
                    actionButton.setText("点击启动");
                } else if (gdtAdRef.getAPPStatus() == 2) {
                    Log.e("wsj", "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击更新");
                    actionButton.setText("点击更新");
                } else if (gdtAdRef.getAPPStatus() == 4) {
                    Log.e("wsj", "GdtSdkActivity onADStatusChanged: 下载中：" + gdtAdRef.getProgress() + "%");
                    // The download report is sent on the first progress update for this adData and
                    // skipped on later ones.
                    actionButton.setText("下载中：" + gdtAdRef.getProgress() + "%");
                    if(!FeedAdClickImpl.reportedKeys.contains(adData.downloadReports)){
                        Log.e("wsj", "FeedAdSdkBigImgView onADStatusChanged: 广点通d的上报");
                        ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.downloadReports));
                        FeedAdClickImpl.reportedKeys.add(adData.downloadReports);
                    }else{
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: d已经上报过了");
                    }
                } else if (gdtAdRef.getAPPStatus() == 8) {
                    Log.e("wsj", "GdtSdkActivity onADStatusChanged: 此时按钮设置：下载完成");
                    actionButton.setText("下载完成");
                    //判断GDTDOWNLOAD文件夹是否apk文件存在，找到最近下载的apk使用一次
                    Log.e("wsj", "GdtSdkWifiActivity onADStatusChanged: 下载成功后查询apk的路径");
                    // Looks in ImageConfig.apkDir for the APK the SDK just wrote, because this
                    // callback gives no file path.
                    downloadDir = new File(ImageConfig.apkDir);
                    File[] listFiles = downloadDir.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        Log.e("wsj", "GdtSdkWifiActivity onADStatusChanged: GDTDOWNLOAD文件夹下包含的文件个数是：" + listFiles.length);
                        // Walks the array from its last entry to its first and stops at the first
                        // ".apk" modified less than 6000 ms ago. For example, a file modified 2500
                        // ms before the check qualifies; one modified 7000 ms before does not.
                        for (int i = listFiles.length - 1; i >= 0; i--) {
                            File file = listFiles[i];
                            long currentTimeMillis = System.currentTimeMillis();
                            long gap = currentTimeMillis - file.lastModified();
                            if (listFiles[i].getName().endsWith(".apk") && gap < 6000) {
                                downloadedApk = listFiles[i];
                                Log.e("wsj", "GdtSdkWifiActivity onADStatusChanged: 查询到了的apk路径是：" + downloadedApk.getAbsolutePath());
                                break;
                            }
                        }
                    }
                    // The service is started only in the same branch that first sends
                    // downloadCompleteReports, so a repeated status-8 callback neither reports
                    // again nor starts the service again.
                    if (downloadedApk != null) {
                        if(!FeedAdClickImpl.reportedKeys.contains(adData.downloadCompleteReports)){
                            Log.e("wsj", "FeedAdSdkBigImgView onADStatusChanged: 广点通dc的上报");
                            ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.downloadCompleteReports));
                            FeedAdClickImpl.reportedKeys.add(adData.downloadCompleteReports);
                            //解析包名
                            String packageName = AppUtils.getApkPackageName(context, downloadedApk);
                            FeedAdService.startSdkDownload(context, adData, packageName);

                        }else{
                            Log.e("wsj", "FeedAdSdkBigImgView onADStatusChanged: dc已经上报过了");
                        }
                    }
                }
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                // Both error paths hide the view and pass the data to the remove listener, but
                // only if this request still belongs to the current binding.
                if (adData != data) {
                    return;
                }
                Log.e("wsj", "FeedAdSdkRightImgView onADError: " + adError.getErrorMsg());
                rootView.setVisibility(View.GONE);
                if(removeListener!=null){
                    Log.e("wsj", "FeedAdRightImgView onClick: listener != null" );
                    removeListener.shouldRemove(adData);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adData != data) {
                    return;
                }
                Log.e("wsj", "FeedAdSdkRightImgView onNoAD: " + adError.getErrorMsg());
                rootView.setVisibility(View.GONE);
                if(removeListener!=null){
                    Log.e("wsj", "FeedAdRightImgView onClick: listener != null" );
                    removeListener.shouldRemove(adData);
                }
            }
        });
        // 加载广告
        nativeAd.loadAD(1);
    }

    /**
     * Replaces any earlier click listener on the container.
     */
    private void bindClickListener() {
        rootClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click report and the gdtAdRef.onClicked forwarding sit in the same branch,
                // so both happen once per clickReports object. Later clicks only log.
                if(!FeedAdClickImpl.reportedKeys.contains(adData.clickReports)){
                    Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: c点击的上报");
                    ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.clickReports));
                    FeedAdClickImpl.reportedKeys.add(adData.clickReports);
                    gdtAdRef.onClicked(view);
                }else{
                    Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: c已经上报过了");
                }
            }
        });
    }

    /**
     * Returns "……" while no ad is loaded, a details label for non-app ads, and otherwise a label
     * chosen by getAPPStatus. In status 4 the percentage is appended only when getProgress is
     * above 0, for example "下载中35%" at 35. Unknown codes fall back to the details label.
     */
    private String getADButtonText() {
        String btnText = "……";
        if (gdtAdRef == null) {
            return btnText;
        }
        if (!gdtAdRef.isAPP()) {
            btnText = "查看详情";
        } else {
            switch (gdtAdRef.getAPPStatus()) {
                case 0:
                    btnText = "点击下载";
                    break;
                case 1:
                    btnText = "点击启动";
                    break;
                case 2:
                    btnText = "点击更新";
                    break;
                case 4:
                    if (gdtAdRef.getProgress() > 0) {
                        btnText = "下载中" + gdtAdRef.getProgress() + "%";
                    } else {
                        btnText = "下载中";
                    }
                    break;
                case 8:
                    btnText = "下载完成";
                    break;
                case 16:
                    btnText = "下载失败,点击重试";
                    break;
                default:
                    btnText = "查看详情";
                    break;
            }
        }
        return btnText;
    }

    /**
     * Initialises TTAdSdk with the data's app id on every call, then creates the native loader and
     * asks the SDK to request permissions if it needs them. The AdSlot asks for one feed ad for
     * the data's code id, with an accepted image size of 1280 by 720.
     */
    private void loadTouTiaoAd(final FeedAdData data) {
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(data.sdkAppId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName(context.getPackageName())
                        .titleBarTheme(1)
                        .allowShowNotify(false) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //打开SDK调试日志
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
        // setAdCount(1) matches onFeedAdLoad, which uses only the first ad in the list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.sdkPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(1)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Same stale-binding guard as the other path. On error, the captured data (equal
                // to adData once the guard passes) goes to the remove listener.
                if (adData != data) {
                    return;
                }
                Log.e("wsj", "FeedAdSdkRightImgView onError: i = " + i + ",s = " + s);
                rootView.setVisibility(View.GONE);
                if(removeListener!=null){
                    removeListener.shouldRemove(data);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (adData != data) {
                    return;
                }
                Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: 请求今日头条信息流成功了！");
                // An empty result is handled like an error: the view is hidden and removal is
                // requested.
                if (null == list || list.size() == 0) {
                    Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: 请求虽然成功，但是没有数据");
                    rootView.setVisibility(View.GONE);
                    if(removeListener!=null){
                        removeListener.shouldRemove(data);
                    }
                    return;
                }
                if(!FeedAdClickImpl.reportedKeys.contains(data.successReports)){
                    Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: 请求成功的上报");
                    ReportManager.getInstance().report(data.requestId, AppUtils.toStringArray(data.successReports));
                    FeedAdClickImpl.reportedKeys.add(data.successReports);
                }else{
                    Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: succ已经上报过了");
                }
                // The whole container is registered as a clickable view and the download area as
                // the creative view. The SDK reports each kind through its own callback below.
                List<View> clickViewList = new ArrayList<>();//可点击的View
                clickViewList.add(rootClickView);
                List<View> creativeViewList = new ArrayList<>();//触发创意点击的View
                creativeViewList.add(clickArea);
                final TTFeedAd feedAd = list.get(0);
                // Registration comes before the texts and image are filled. The impression report
                // is sent from onAdShow, not from the image callback.
                feedAd.registerViewForInteraction(rootClickView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        // Normal and creative clicks share the clickReports key, so whichever
                        // comes first is the only click reported.
                        if(!FeedAdClickImpl.reportedKeys.contains(data.clickReports)){
                            Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: c点击的上报");
                            ReportManager.getInstance().report(data.requestId, AppUtils.toStringArray(data.clickReports));
                            FeedAdClickImpl.reportedKeys.add(data.clickReports);
                        }else{
                            Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: c已经上报过了");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if(!FeedAdClickImpl.reportedKeys.contains(data.clickReports)){
                            Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: 点击的上报");
                            ReportManager.getInstance().report(data.requestId, AppUtils.toStringArray(data.clickReports));
                            FeedAdClickImpl.reportedKeys.add(data.clickReports);
                        }else{
                            Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: c已经上报过了");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        if(!FeedAdClickImpl.reportedKeys.contains(data.startReports)){
                            Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: s的上报");
                            ReportManager.getInstance().report(data.requestId, AppUtils.toStringArray(data.startReports));
                            FeedAdClickImpl.reportedKeys.add(data.startReports);
                        }else{
                            Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: s已经上报过了");
                        }
                    }
                });
                // An empty description hides the field; a non-empty one makes it visible again,
                // because a reused view may have hidden it for an earlier ad.
                if (!TextUtils.isEmpty(feedAd.getDescription())) {
                    Log.e("wsj", "FeedAdBigImgView bindData: desc = " + feedAd.getDescription());
                    Log.e("wsj", "FeedAdBigImgView bindData: 描述语显示出来吧");
                    descText.setText(feedAd.getDescription());
                    descText.setVisibility(View.VISIBLE);
                } else {
                    Log.e("wsj", "FeedAdBigImgView bindData: 广告描述语为空，隐藏");
                    descText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(feedAd.getTitle())) {
                    Log.e("wsj", "FeedAdBigImgView bindData: title = " + feedAd.getTitle());
                    titleText.setText(feedAd.getTitle());
                } else {
                    Log.e("wsj", "FeedAdBigImgView bindData: 广告标题为空，隐藏");
                    titleText.setVisibility(View.GONE);
                }
                //主图
                List<TTImage> imageList = feedAd.getImageList();
                // Only the first image is drawn, and only if the SDK marks it valid. Otherwise the
                // root keeps whatever visibility it already had.
                if (imageList != null && !imageList.isEmpty()) {
                    final TTImage image = imageList.get(0);
                    if (image != null && image.isValid()) {
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: 开始绘制大图");
                        ImageLoader.getInstance().displayImage(image.getImageUrl(), mainImage, ImageConfig.bigImageOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Log.e("wsj", "FeedAdSdkRightImgView onLoadingComplete: 大图绘制完成，开始显示布局,并上报s");
                                // The image is sized from the ad image's own width and height
                                // before the root is made visible.
                                setTTImageParams(image);
                                rootView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Log.e("wsj", "FeedAdSdkRightImgView onLoadingFailed: 大图绘制失败");
                                // This failure hides the view without calling removeListener.
                                rootView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                //cta
                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n" +
                        "                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = " + feedAd.getInteractionType());
                // The interaction type decides the button: types 2, 3 and unknown values show the
                // details label, type 5 a dial label, and type 4 attaches download tracking.
                switch (feedAd.getInteractionType()) {
                    case 2://在浏览器打开网页
                    case 3://在app中打开
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        break;
                    case 4://下载应用
                        // The download needs an Activity; if the view was built with another
                        // Context, none is set and the download proceeds without it.
                        if (context instanceof Activity) {
                            feedAd.setActivityForDownloadApp((Activity) context);
                        }
                        bindDownloadListener(feedAd);
                        break;
                    case 5://拨打电话
                        actionButton.setText("立即拨打");
                        break;
                    default:
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        Log.e("wsj", "initButtonRes: 交互类型异常");
                }
            }
        });
    }

    /**
     * Registers a new listener with the ad and records it as the current one for this view.
     * Registering replaces the map entry, so earlier listeners start failing isCurrentListener.
     */
    private void bindDownloadListener(TTFeedAd feedAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                if (isCurrentListener()) {
                    Log.e("wsj", "FeedAdSdkRightImgView onIdle: 开始下载");
                    actionButton.setText("开始下载");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Progress is an integer percentage: 30,000,000 of 120,000,000 bytes gives
                // 3,000,000,000 / 120,000,000 = 25. Long arithmetic keeps the product from
                // overflowing, and a total of 0 or less skips the division.
                if (isCurrentListener()) {
                    if (totalBytes <= 0L) {
                        Log.e("wsj", "FeedAdSdkRightImgView onDownloadActive: fileName = " + fileName + ", appName = " + appName);
                        actionButton.setText("下载中: 0");
                    } else {
                        actionButton.setText("下载中 " + currBytes * 100 / totalBytes);
                    }
                    // The download report is sent on the first active-progress callback for the
                    // current data.
                    if(!FeedAdClickImpl.reportedKeys.contains(adData.downloadReports)){
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: d的上报");
                        ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.downloadReports));
                        FeedAdClickImpl.reportedKeys.add(adData.downloadReports);
                    }else{
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: d已经上报过了");
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    if (totalBytes <= 0L) {
                        Log.e("wsj", "FeedAdSdkRightImgView onDownloadPaused: fileName = " + fileName + ", appName = " + appName);
                        actionButton.setText("下载中 0");
                    } else {
                        // Uses the same integer percentage as the active case, with a paused
                        // label.
                        actionButton.setText("下载暂停: " + currBytes * 100 / totalBytes);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    actionButton.setText("重新下载");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // The completion report, package parsing and service start happen together and
                // only once per downloadCompleteReports object. The install label is set every
                // time.
                if (isCurrentListener()) {
                    Log.e("wsj", "FeedAdSdkRightImgView onDownloadFinished: fileName = " + fileName + ",appName = " + appName);
                    if(!FeedAdClickImpl.reportedKeys.contains(adData.downloadCompleteReports)){
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: dc的上报");
                        ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.downloadCompleteReports));
                        FeedAdClickImpl.reportedKeys.add(adData.downloadCompleteReports);
                        // fileName is used as a file path here, so the package name is read from
                        // the file the SDK reports.
                        String packageName = AppUtils.getApkPackageName(context, new File(fileName));
                        FeedAdService.startSdkDownload(context, adData, packageName);
                    }else{
                        Log.e("wsj", "FeedAdSdkRightImgView onFeedAdLoad: dc已经上报过了");
                    }

                    actionButton.setText("点击安装");
                }
            }

            @Override
            public void onInstalled(String s, String s1) {
                if (isCurrentListener()) {
                    Log.e("wsj", "FeedAdSdkRightImgView onInstalled: 安装完成，点击打开");
                    actionButton.setText("点击打开");
                }
            }

            private boolean isCurrentListener() {
                // Compares by identity with the map entry for rootView.
                TTAppDownloadListener listener = downloadListeners.get(rootView);
                return listener == this;
            }
        };
        // The listener is given to the ad and stored in the map; isCurrentListener compares each
        // callback's listener with the stored one.
        feedAd.setDownloadListener(downloadListener);
        downloadListeners.put(rootView, downloadListener);
    }

    /**
     * 设置头条图片尺寸
     *
     * @param image 头条图片对象
     */
    private void setTTImageParams(TTImage image) {
        //根据广告图片宽高来设置等比例显示图片
        int height =  (AppUtils.getScreenSize(context)[0]/3) * image.getHeight()/image.getWidth();
        // Width is a third of element 0 of AppUtils.getScreenSize, and height follows the image's
        // aspect ratio. For 1080 and a 1280×720 image: 1080/3 = 360, and 360*720/1280 = 202 after
        // integer division.
        RelativeLayout.LayoutParams lp ;
        // A height above the 100 dp limit is capped at 100 dp.
        if(height>AppUtils.dpToPx(context,100)){
            Log.e("wsj", "FeedAdSdkRightImgView setImageParams: 折算出来的高度大于最大高度，用最大高度做为图片的高度");
            lp = new RelativeLayout.LayoutParams(AppUtils.getScreenSize(context)[0]/3, AppUtils.dpToPx(context,100));
        }else{
            Log.e("wsj", "FeedAdSdkRightImgView setImageParams: 这算出来的高度小于最大高度");
            lp = new RelativeLayout.LayoutParams(AppUtils.getScreenSize(context)[0]/3, height);
        }
        // FIT_XY stretches the bitmap to these exact bounds, so the computed ratio alone decides
        // the shape.
        mainImage.setLayoutParams(lp);
        mainImage.setAdjustViewBounds(true);
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 调整图片大小
     */
    private void adjustImageSize() {
        // The height ratio is fixed at 0.56 because no image size is known on this path. For 1080:
        // 1080/3 = 360, and 0.56*360 = 201.6, which the cast truncates to 201.
        int height = (int)(0.56*(AppUtils.getScreenSize(context)[0]/3));
        RelativeLayout.LayoutParams lp ;
        // Above the 100 dp limit, converted by AppUtils.dpToPx, the height is capped at the limit
        // while the width stays a third of the screen value.
        if(height>AppUtils.dpToPx(context,100)){
            Log.e("wsj", "FeedAdSdkRightImgView setImageParams: 折算出来的高度大于最大高度，用最大高度做为图片的高度");
            lp = new RelativeLayout.LayoutParams(AppUtils.getScreenSize(context)[0]/3, AppUtils.dpToPx(context,100));
        }else{
            Log.e("wsj", "FeedAdSdkRightImgView setImageParams: 这算出来的高度小于最大高度");
            lp = new RelativeLayout.LayoutParams(AppUtils.getScreenSize(context)[0]/3, height);
        }
        // Layout parameters are replaced rather than edited, so any size from the XML layout is
        // lost once an ad has loaded.
        mainImage.setLayoutParams(lp);
        mainImage.setAdjustViewBounds(true);
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
