/*
 * Shows one feed ad with a large main image, loading it from one of two ad SDKs chosen by the
 * prefix of FeedAdData.sdkCompany. bindData records the data, then either loadTouTiaoAd (TTAdSdk)
 * or loadGdtAd (NativeAD) asks for a single ad. Their callbacks fill the title, description and
 * button, load the main image through ImageLoader, and then either show the view or hide it and
 * pass the data to removeListener. Tracking lists in FeedAdData are sent through ReportManager,
 * and each one is guarded by the shared FeedAdClickImpl.reportedKeys so it goes out only while it
 * is not yet recorded there. Download progress drives the button text, and a finished download is
 * handed to FeedAdService.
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
import com.daltabex.feedad.FeedAdStyle1Holder;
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
 * Implements ImageConfig, which supplies bigImageOptions for ImageLoader and the apkDir path
 * searched after a NativeAD download; neither is declared in this class.
 */
public class FeedAdBigImageView extends RelativeLayout implements ImageConfig {

    private Context context;

    private RelativeLayout clickArea;
    private ImageView iconImage;
    private TextView descText;
    private ImageView mainImage;
    private TextView titleText;
    private TextView actionButton;
    private TextView labelText;
    /**
     * Holds the data most recently passed to bindData. The load callbacks compare the data they
     * captured with this field by identity and drop results that arrive after the view was bound
     * to something else.
     */
    private FeedAdData adData;
    /**
     * Called with shouldRemove(data) when an ad fails to load, comes back empty, or (on the
     * NativeAD path) its main image fails. The field is read when the callback fires, so a null
     * value means the view is only hidden.
     */
    private AdFilter<FeedAdData> removeListener;
    /**
     * Registered with the TT ad as its creative view, separate from clickArea, which is registered
     * as the plain click view.
     */
    private RelativeLayout ctaContainer;
    /**
     * The layout is inflated into this view, and inflate with a non-null parent returns that
     * parent, so this is the view itself. Setting its visibility therefore shows or hides the
     * whole ad, and it is the key in downloadListeners.
     */
    private View rootView;
    private Activity activity;
    //是否添加了tag
    private boolean tagged = false;

    //广点通和头条的广告对象
    private NativeAD nativeAd;
    private TTAdNative ttAdNative;
    //广点通下载apk包
    private File downloadDir;
    /**
     * Set to the most recent .apk found after a NativeAD download completes; once set it keeps
     * that value for later status changes.
     */
    private File apkFile;
    //Tt广告的下载监听器，按根布局保存
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    /**
     * The first ad from the latest NativeAD load, set in onADLoaded and then read by the status,
     * button-text and click code.
     */
    private NativeADDataRef nativeData;
    //已经绑定过的广告数据
    public static Set<FeedAdData> boundAds = new HashSet<>();

    public FeedAdBigImageView(Context context) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // Must run before initViews, because the holder binds the views of this inflated layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_ad_big_image, this);
        initViews();
        // Resolves to the boolean overload declared below, not to View.setTag(Object).
        setTag(true);
    }

    /**
     * 设置当前view是否有tag
     *
     * @param tag tag
     */
    public void setTag(boolean tag) {
        // This overload only records the flag and leaves View's own tag untouched.
        this.tagged = tag;
    }

    /**
     * 设置当前广告移除的监听器
     *
     * @param lis 监听器
     */
    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> lis) {
        // Stored only; each failure callback reads the field at the moment it fires.
        removeListener = lis;
    }

    private void initViews() {
        // Copies the holder's view references into fields under different names, for example
        // actionButton takes holder.buttonText and ctaContainer takes holder.downloadContainer.
        FeedAdStyle1Holder holder = FeedAdStyle1Holder.bind(rootView);
        clickArea = holder.container;
        descText = holder.desc;
        mainImage = holder.mainImage;
        titleText = holder.title;
        ctaContainer = holder.downloadContainer;
        iconImage = holder.deleteImage;
        actionButton = holder.buttonText;
        labelText = holder.logoText;
        Log.e("FeedAdLog", "FeedAdBigImgView findViewsId: 空布局先bububu隐藏");

    }

    /**
     * 绑定数据
     *
     * @param adData 实体类
     */
    public void bindData(final FeedAdData adData) {
        // boundAds is static, so every instance shares it. Finding the data there only logs a
        // message, and binding always continues, so a repeated FeedAdData still starts a fresh SDK
        // request.
        if (boundAds.contains(adData)) {
            if (this.adData != null) {
                Log.e("FeedAdLog", "FeedAdSdkBigImgView bindData: data已经绑定过了,还是要绑定数据，不然会有空白");
            }

        }
        boundAds.add(adData);
        Log.e("FeedAdLog", "FeedAdBigImgView bindData: begin...");
        // Must be set before the request starts so that the callbacks' identity check treats this
        // data as current.
        this.adData = adData;
        // An empty sdkCompany, or one with neither prefix, starts no load and leaves the view as
        // it was inflated.
        if (!TextUtils.isEmpty(adData.sdkCompany) && adData.sdkCompany.startsWith("jrt-xx")) {
            Log.e("FeedAdLog", "FeedAdSdkBigImgView bindData: 是今日头条信息流");
            loadTouTiaoAd(adData);
        } else if (!TextUtils.isEmpty(adData.sdkCompany) && adData.sdkCompany.startsWith("gdt-xx")) {
            Log.e("FeedAdLog", "FeedAdSdkBigImgView bindData: 是广点通信息流");
            loadGdtAd(adData);
        }
    }

    /**
     * 广点通广告加载
     *
     * @param adData 数据
     */
    private void loadGdtAd(final FeedAdData adData) {
        // Each call creates a new NativeAD whose listener captures this particular adData.
        nativeAd = new NativeAD(context, adData.sdkAppId, adData.sdkPosId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // Identity check: a result for data that a later bindData call has replaced is
                // ignored.
                if (adData != FeedAdBigImageView.this.adData) {
                    return;
                }
                // Only the first ad is used. A null or empty list does nothing, so the view is
                // neither shown nor passed to removeListener.
                if (list != null && list.size() > 0) {
                    nativeData = list.get(0);
                    Log.e("FeedAdLog", "FeedAdSdkBigImgView onADLoaded: 广点通信息流广告请求成功,上报succ");

                    // reportedKeys holds the report lists themselves. The contains-then-add
                    // pattern sends the success URLs the first time and skips them on any later
                    // load that uses the same list, in any view.
                    if (!FeedAdClickImpl.reportedKeys.contains(adData.successReports)) {
                        Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: 请求成功的上报");
                        ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.successReports));
                        FeedAdClickImpl.reportedKeys.add(adData.successReports);
                    } else {
                        Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: succ已经上报过了");
                    }

                    String iconUrl = nativeData.getIconUrl();
                    String imgUrl = nativeData.getImgUrl();
                    String title = nativeData.getTitle();
                    String desc = nativeData.getDesc();
                    Log.e("FeedAdLog", "GdtTestActivity onADLoaded: logoImgUrl = " + iconUrl + ", mainImgUrl = " + imgUrl + ",标题 = " + title + ",描述= " + desc);

                    descText.setText(desc);
                    titleText.setText(title);
                    // Sets the button text from the status at load time; later changes arrive
                    // through onADStatusChanged.
                    actionButton.setText(getADButtonText());
                    //第一个参数是图片资源，第二个是imageView，第三个是缓存策略
                    ImageLoader.getInstance().displayImage(imgUrl, mainImage, bigImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onLoadingComplete: 广点通信息流广告主图加载成功");

                            // Sizing, showing the view, the exposure call and the start report all
                            // wait for the main image. The click listener is attached last, so
                            // clickArea has no NativeAD click handling until an image has loaded.
                            adjustImageSize();
                            rootView.setVisibility(VISIBLE);
                            //曝光上报给广点通
                            nativeData.onExposured(clickArea);

                            if (!FeedAdClickImpl.reportedKeys.contains(adData.startReports)) {
                                Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: s的上报");
                                ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.startReports));
                                FeedAdClickImpl.reportedKeys.add(adData.startReports);
                            } else {
                                Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: s已经上报过了");
                            }
                            bindClickListener();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onLoadingFailed: 广点通信息流主图加载失败");
                            // A failed image hides the whole view and passes the current data, not
                            // the captured one, to removeListener.
                            rootView.setVisibility(GONE);
                            if (removeListener != null) {
                                Log.e("FeedAdLog", "FeedAdRightImgView onClick: listener != null");
                                removeListener.shouldRemove(FeedAdBigImageView.this.adData);
                            }
                        }
                    });
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                Log.e("FeedAdLog", "FeedAdSdkBigImgView onADStatusChanged: 通过该方法设置按钮文字");
                // Reads the status from the nativeData field, not from the callback argument, and
                // uses the field adData in the reports below. Statuses other than 0, 1, 2, 4 and 8
                // leave the button text unchanged.
                if (nativeData.getAPPStatus() == 0) {
                    Log.e("FeedAdLog", "GdtSdkActivity onADStatusChanged: 此时按钮设置:点击下载");
                    actionButton.setText("点击下载");
                } else if (nativeData.getAPPStatus() == 1) {
                    Log.e("FeedAdLog", "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击启动");
                    actionButton.setText("点击启动");
                } else if (nativeData.getAPPStatus() == 2) {
                    Log.e("FeedAdLog", "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击更新");
                    actionButton.setText("点击更新");
                } else if (nativeData.getAPPStatus() == 4) {
                    Log.e("FeedAdLog", "GdtSdkActivity onADStatusChanged: 下载中：" + nativeData.getProgress() + "%");
                    actionButton.setText("下载中：" + nativeData.getProgress() + "%");
                    // The download URLs are sent on the first status-4 update; later progress
                    // updates only change the text.
                    if (!FeedAdClickImpl.reportedKeys.contains(FeedAdBigImageView.this.adData.downloadReports)) {
                        Log.e("FeedAdLog", "FeedAdSdkBigImgView onADStatusChanged: 广点通d的上报");
                        ReportManager.getInstance().report(FeedAdBigImageView.this.adData.requestId, AppUtils.toStringArray(FeedAdBigImageView.this.adData.downloadReports));
                        FeedAdClickImpl.reportedKeys.add(FeedAdBigImageView.this.adData.downloadReports);
                    } else {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onFeedAdLoad: d已经上报过了");
                    }
                } else if (nativeData.getAPPStatus() == 8) {
                    Log.e("FeedAdLog", "GdtSdkActivity onADStatusChanged: 此时按钮设置：下载完成");
                    actionButton.setText("下载完成");
                    Log.e("FeedAdLog", "GdtSdkWifiActivity onADStatusChanged: 下载成功后查询apk的路径");
                    // Looks in apkDir for an .apk modified less than 6000 ms ago, scanning from
                    // the last array index down and stopping at the first match. For example, a
                    // file written 2 s earlier is taken and one written 10 s earlier is skipped.
                    downloadDir = new File(apkDir);
                    File[] files = downloadDir.listFiles();
                    if (files != null && files.length > 0) {
                        Log.e("FeedAdLog", "GdtSdkWifiActivity onADStatusChanged: GDTDOWNLOAD文件夹下包含的文件个数是：" + files.length);
                        int length = files.length;
                        for (int i = length - 1; i >= 0; i--) {
                            long curTime = System.currentTimeMillis();
                            long modifyTime = files[i].lastModified();
                            long upTime = curTime - modifyTime;
                            if (files[i].getName().endsWith(".apk") && upTime < 6000) {
                                apkFile = files[i];
                                Log.e("FeedAdLog", "GdtSdkWifiActivity onADStatusChanged: 查询到了的apk路径是：" + apkFile.getAbsolutePath());
                                break;
                            }
                        }
                    }
                    // If no recent .apk is found, apkFile keeps its earlier value. While it is
                    // null, nothing is reported.
                    if (apkFile != null) {
                        if (!FeedAdClickImpl.reportedKeys.contains(FeedAdBigImageView.this.adData.downloadCompleteReports)) {

                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onADStatusChanged: 广点通dc的上报");
                            ReportManager.getInstance().report(FeedAdBigImageView.this.adData.requestId, AppUtils.toStringArray(FeedAdBigImageView.this.adData.downloadCompleteReports));
                            FeedAdClickImpl.reportedKeys.add(FeedAdBigImageView.this.adData.downloadCompleteReports);
                            //把下载好的apk信息交给服务
                            String absolutePath = AppUtils.getApkPackageName(context, apkFile);
                            FeedAdService.startSdkDownload(context, FeedAdBigImageView.this.adData, absolutePath);
                        } else {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onADStatusChanged: dc已经上报过了");
                        }
                    }
                }
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                // Uses the same identity check as onADLoaded, then hides the view and requests
                // removal.
                if (adData != FeedAdBigImageView.this.adData) {
                    return;
                }
                Log.e("FeedAdLog", "FeedAdSdkBigImgView onADError: " + adError.getErrorMsg());
                rootView.setVisibility(GONE);
                if (removeListener != null) {
                    Log.e("FeedAdLog", "FeedAdRightImgView onClick: listener != null");
                    removeListener.shouldRemove(FeedAdBigImageView.this.adData);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adData != FeedAdBigImageView.this.adData) {
                    return;
                }
                Log.e("FeedAdLog", "FeedAdSdkBigImgView onNoAD: " + adError.getErrorMsg());
                rootView.setVisibility(GONE);
                if (removeListener != null) {
                    Log.e("FeedAdLog", "FeedAdRightImgView onClick: listener != null");
                    removeListener.shouldRemove(FeedAdBigImageView.this.adData);
                }
            }
        });
        // Asks for one ad; results arrive asynchronously through the listener above.
        nativeAd.loadAD(1);
    }

    /**
     * 绑定广点通广告的点击监听
     */
    private void bindClickListener() {
        // Replaces any earlier listener on clickArea. The adData and nativeData fields are read
        // when the click happens, so the latest bound ad is the one used.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClicked is inside the not-yet-reported branch, so only a click whose
                // clickReports are still unrecorded is passed to the SDK; later clicks only log.
                if (!FeedAdClickImpl.reportedKeys.contains(adData.clickReports)) {
                    Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: c点击的上报");
                    ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.clickReports));
                    FeedAdClickImpl.reportedKeys.add(adData.clickReports);
                    nativeData.onClicked(v);
                } else {
                    Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: c已经上报过了");
                }
            }
        });
    }

    /**
     * 根据广告类型设置广告文案
     */
    private String getADButtonText() {
        // Placeholder text, returned unchanged while nativeData is null.
        String text = "……";
        if (nativeData == null) {
            return text;
        }
        // Non-app ads always get the details text, and for apps the status picks the text. For
        // example, status 4 with progress 37 gives the downloading text followed by "37%", and
        // progress 0 gives the downloading text with no number.
        if (!nativeData.isAPP()) {
            text = "查看详情";
        } else {
            switch (nativeData.getAPPStatus()) {
                case 0:
                    text = "点击下载";
                    break;
                case 1:
                    text = "点击启动";
                    break;
                case 2:
                    text = "点击更新";
                    break;
                case 4:
                    // 下载中
                    int progress = nativeData.getProgress();
                    text = progress > 0 ? "下载中" + progress + "%" : "下载中";
                    break;
                case 8:
                    // 下载完成
                    text = "下载完成";
                    break;
                case 16:
                    text = "下载失败,点击重试";
                    break;
                // Any status not listed, such as 3, falls back to the details text.
                default:
                    text = "查看详情";
            }
        }
        return text;
    }

    /**
     * 加载tt的广告
     *
     * @param adData 广告数据
     */
    private void loadTouTiaoAd(final FeedAdData adData) {
        // TTAdSdk.init runs on every TT load using this ad's sdkAppId. It must precede
        // getAdManager, since createAdNative and the request below use the initialized SDK.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(adData.sdkAppId)
                        //true:使用textureView渲染视频 false:使用SurfaceView
                        .useTextureView(true)
                        //app的名字
                        .appName(context.getPackageName())
                        //app标题栏主题
                        .titleBarTheme(1)
                        //是否允许sdk展示通知栏提示
                        .allowShowNotify(false)
                        //是否在锁屏场景支持展示广告落地页
                        .allowShowPageWhenScreenLock(true)
                        //调试开关
                        .debug(true)
                        //允许直接下载的网络类型
                        .directDownloadNetworkType(4, 3)
                        //是否支持多进程
                        .supportMultiProcess(false)
                        .build());
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
        // Requests a single ad for sdkPosId at a 1280x720 accepted image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.sdkPosId)//广告ID
                .setSupportDeepLink(true)//是否支持deeplink
                .setImageAcceptedSize(1280, 720)//设置请求图片的大小
                .setAdCount(1)//加载广告数量
                .build();
        //广告加载的回调
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Errors for data that is no longer current are ignored; otherwise the view is
                // hidden and the captured adData goes to removeListener.
                if (adData != FeedAdBigImageView.this.adData) {
                    return;
                }
                Log.e("FeedAdLog", "FeedAdSdkBigImgView onError: i = " + i + ",s = " + s);
                rootView.setVisibility(GONE);
                if (removeListener != null) {
                    removeListener.shouldRemove(adData);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (adData != FeedAdBigImageView.this.adData) {
                    return;
                }
                Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: 请求今日头条信息流成功了！");
                // A successful but empty response is treated like an error: the view is hidden and
                // removal is requested before any report is sent.
                if (list == null || list.size() == 0) {

                    Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: 请求虽然成功，但是没有数据");
                    rootView.setVisibility(GONE);
                    if (removeListener != null) {
                        removeListener.shouldRemove(adData);
                    }
                    return;
                }

                // The success URLs are sent only after the list has proved non-empty, and each
                // list is sent only once.
                if (!FeedAdClickImpl.reportedKeys.contains(adData.successReports)) {
                    Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: 请求成功的上报");
                    ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.successReports));
                    FeedAdClickImpl.reportedKeys.add(adData.successReports);
                } else {
                    Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: succ已经上报过了");
                }

                // clickArea is both the container and the only click view, and ctaContainer is the
                // only creative view. Both click callbacks send the same clickReports, so
                // whichever fires first reports and the other only logs; onAdShow sends
                // startReports.
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(clickArea);
                //触发创意广告的view（点击下载或者拨打电话）
                List<View> creativeViewList = new ArrayList<>();
                creativeViewList.add(ctaContainer);
                TTFeedAd ttFeedAd = list.get(0);
                ttFeedAd.registerViewForInteraction(clickArea, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                        if (!FeedAdClickImpl.reportedKeys.contains(adData.clickReports)) {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: c点击的上报");
                            ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.clickReports));
                            FeedAdClickImpl.reportedKeys.add(adData.clickReports);
                        } else {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: c已经上报过了");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if (!FeedAdClickImpl.reportedKeys.contains(adData.clickReports)) {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: 点击的上报");
                            ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.clickReports));
                            FeedAdClickImpl.reportedKeys.add(adData.clickReports);
                        } else {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: c已经上报过了");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        //广告展示的回调
                        if (!FeedAdClickImpl.reportedKeys.contains(adData.startReports)) {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: s的上报");
                            ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.startReports));
                            FeedAdClickImpl.reportedKeys.add(adData.startReports);
                        } else {
                            Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: s已经上报过了");
                        }

                    }
                });

                // The description is shown when it is non-empty and hidden otherwise. An empty
                // title hides titleText, and nothing in this method makes it visible again.
                if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
                    Log.e("FeedAdLog", "FeedAdBigImgView bindData: desc = " + ttFeedAd.getDescription());
                    Log.e("FeedAdLog", "FeedAdBigImgView bindData: 描述语显示出来吧");
                    descText.setText(ttFeedAd.getDescription());
                    descText.setVisibility(VISIBLE);
                } else {
                    Log.e("FeedAdLog", "FeedAdBigImgView bindData: 广告描述语为空，隐藏");
                    descText.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
                    Log.e("FeedAdLog", "FeedAdBigImgView bindData: title = " + ttFeedAd.getTitle());
                    titleText.setText(ttFeedAd.getTitle());
                } else {
                    Log.e("FeedAdLog", "FeedAdBigImgView bindData: 广告标题为空，隐藏");
                    titleText.setVisibility(GONE);
                }

                //展示大图
                List<TTImage> imageList = ttFeedAd.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    final TTImage image = imageList.get(0);
                    if (image != null && image.isValid()) {
                        Log.e("FeedAdLog", "FeedAdSdkBigImgView onFeedAdLoad: 开始绘制大图");
                        //第一个参数是图片资源，第二个是imageView，第三个是缓存策略
                        ImageLoader.getInstance().displayImage(image.getImageUrl(), mainImage, bigImageOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Log.e("FeedAdLog", "FeedAdSdkBigImgView onLoadingComplete: 大图绘制完成，开始显示布局,并上报s");
                                // Resizes the image view from the image's own dimensions before
                                // the view is shown.
                                setTTImageParams(image);
                                rootView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Log.e("FeedAdLog", "FeedAdSdkBigImgView onLoadingFailed: 大图绘制失败");
                                // Unlike the NativeAD image path, a failure here hides the view
                                // without calling removeListener.
                                rootView.setVisibility(GONE);
                            }
                        });
                    }
                }

                Log.e("FeedAdLog", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n" +
                        "                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = " + ttFeedAd.getInteractionType());
                //根据Feed广告交互类型来设置按钮的显示
                switch (ttFeedAd.getInteractionType()) {
                    //在浏览器打开网页
                    case 2:
                        //在app中打开
                    case 3:
                        // Type 2 has no break and falls through to type 3, so both show the
                        // details button.
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        break;

                    case 4:
                        // An Activity is passed to the SDK only when context is one. In this case
                        // the download listener sets the button text, so this case sets none.
                        if (context instanceof Activity) {
                            ttFeedAd.setActivityForDownloadApp((Activity) (context));
                        }
                        bindDownloadListener(ttFeedAd);
                        break;

                    case 5:
                        // Only the text changes here; the button's visibility stays as it was.
                        actionButton.setText("立即拨打");
                        break;

                    default:
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        Log.e("FeedAdLog", "initButtonRes: 交互类型异常");
                }


            }
        });

    }

    /**
     * 给TextView绑定下载监听
     *
     * @param ttFeedAd 广告数据类
     */
    private void bindDownloadListener(final TTFeedAd ttFeedAd) {

        //下载状态变化时更新按钮文字
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Each callback acts only while this listener is the one stored for rootView, as
                // checked by isBoundListener.
                if (isBoundListener()) {
                    Log.e("FeedAdLog", "FeedAdSdkRightImgView onIdle: 开始下载");
                    actionButton.setText("开始下载");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, final String fileName, final String appName) {
                if (isBoundListener()) {
                    // A totalBytes of 0 or less shows a zero-progress text and skips the division.
                    if (totalBytes <= 0L) {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onDownloadActive: fileName = " + fileName + ", appName = " + appName);
                        actionButton.setText("下载中: 0");
                    } else {
                        // Integer percent: currBytes 512 and totalBytes 2048 give 51200 / 2048 =
                        // 25. The 100L factor keeps the product in long, so large byte counts stay
                        // in range.
                        long percent = (currBytes * 100L) / totalBytes;
                        actionButton.setText("下载中 " + percent);
                    }
                    // The download URLs are sent on the first active update, reading this view's
                    // adData field at that moment.
                    if (!FeedAdClickImpl.reportedKeys.contains(adData.downloadReports)) {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onFeedAdLoad: d的上报");
                        ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.downloadReports));
                        FeedAdClickImpl.reportedKeys.add(adData.downloadReports);
                    } else {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onFeedAdLoad: d已经上报过了");
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isBoundListener()) {

                    if (totalBytes <= 0) {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onDownloadPaused: fileName = " + fileName + ", appName = " + appName);
                        actionButton.setText("下载中 0");
                    } else {
                        // Same percent formula as the active case, for example 25 for 512 of 2048
                        // bytes, with the paused wording.
                        long percent = (currBytes * 100L) / totalBytes;
                        actionButton.setText("下载暂停: " + percent);
                    }

                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isBoundListener()) {
                    actionButton.setText("重新下载");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isBoundListener()) {
                    Log.e("FeedAdLog", "FeedAdSdkRightImgView onDownloadFinished: fileName = " + fileName + ",appName = " + appName);
                    // The completion report and the FeedAdService hand-off happen together and
                    // only once, but the install text is set on every call.
                    if (!FeedAdClickImpl.reportedKeys.contains(adData.downloadCompleteReports)) {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onFeedAdLoad: dc的上报");
                        ReportManager.getInstance().report(adData.requestId, AppUtils.toStringArray(adData.downloadCompleteReports));
                        FeedAdClickImpl.reportedKeys.add(adData.downloadCompleteReports);

                        //把下载好的apk信息交给服务
                        String absolutePath = AppUtils.getApkPackageName(context, new File(fileName));
                        // fileName from the SDK is wrapped in a File for
                        // AppUtils.getApkPackageName, and the result goes to the service together
                        // with the current adData.
                        FeedAdService.startSdkDownload(context, adData, absolutePath);
                    } else {
                        Log.e("FeedAdLog", "FeedAdSdkRightImgView onFeedAdLoad: dc已经上报过了");
                    }

                    actionButton.setText("点击安装");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isBoundListener()) {
                    Log.e("FeedAdLog", "FeedAdSdkRightImgView onInstalled: 安装完成，点击打开");
                    actionButton.setText("点击打开");
                }
            }

            private boolean isBoundListener() {
                // A listener stays active only while downloadListeners maps rootView to it. A
                // later bindDownloadListener call replaces the entry, so callbacks from the
                // earlier ad are ignored, and the WeakHashMap drops the entry once rootView is no
                // longer referenced.
                return downloadListeners.get(rootView) == this;
            }

        };
        ttFeedAd.setDownloadListener(downloadListener); // 注册下载监听器
        // This put is what makes the listener active; any callback that arrives before it is
        // ignored by isBoundListener.
        downloadListeners.put(rootView, downloadListener);

    }

    /**
     * 动态设置图片的宽高
     */
    private void adjustImageSize() {
        // The width is the full screen width, and the height is 0.56 of the width minus 12 dp. For
        // example, a width of 1080 and 36 px of padding give (1080 - 36) * 0.56 = 584.64, which
        // the cast truncates to 584.
        int paddingPx = AppUtils.dpToPx(context, 12.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.getScreenSize(context)[0], (int) ((AppUtils.getScreenSize(context)[0] - paddingPx) * 0.56));
        mainImage.setLayoutParams(lp);

        mainImage.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to exactly these bounds, whatever its own aspect ratio.
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 设置图片的宽高
     *
     * @param image tt的Image实体类
     */
    private void setTTImageParams(TTImage image) {
        // Keeps the image's aspect ratio within the screen width minus 16 dp. For example, width
        // 1080, 48 px of padding and a 1280x720 image give a width of 1032 and a height of 1032 *
        // 720 / 1280 = 580 after integer division. An image width of 0 makes the division throw
        // ArithmeticException.
        int paddingPx = AppUtils.dpToPx(context, 16.0F);
        int width = AppUtils.getScreenSize(context)[0] - paddingPx;
        int height = image.getHeight();
        int realHeight = (AppUtils.getScreenSize(context)[0] - paddingPx) * height / image.getWidth();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, realHeight);
        mainImage.setLayoutParams(lp);

        mainImage.setAdjustViewBounds(true);
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
