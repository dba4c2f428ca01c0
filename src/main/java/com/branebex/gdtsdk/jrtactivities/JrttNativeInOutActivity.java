/*
 * Runs a full-screen ad page, shown on plug-in or unplug, that loads one native ad from the
 * TTAdSdk (Pangle) SDK and fills a screen showing the time, date and battery level. onCreate binds
 * views, registers a battery receiver that reports back through setPower and setBatteryTime,
 * parses the "sdk_dgfly" intent extra into either the older AdConfig or the newer BzyResponse
 * form, then handleData picks a template and an ad type. Every path ends in finish(): a load or
 * image failure, a click, a horizontal swipe, the close button, or a delay of the configured
 * duration after the ad is shown. Report URLs go to EventReporter on load success, on show and on
 * click.
 */
package com.branebex.gdtsdk.jrtactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.branebex.gdtsdk.BaseActivity;
import com.branebex.gdtsdk.R;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.DisplayUtils;
import com.branebex.gdtsdk.receiver.BatteryListener;
import com.branebex.gdtsdk.receiver.BatteryReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JrttNativeInOutActivity extends BaseActivity implements BatteryListener {

    private RelativeLayout topLeftContainer;
    private TextView timeView;
    private TextView calendarView;
    private RelativeLayout topCenterTopContainer;
    private TextView powerPercentView;
    private RelativeLayout topCenterBottomContainer;
    private TextView powerTipView;
    private RelativeLayout bottomContainer;
    private RelativeLayout adContainer;
    /**
     * Created and registered in registerBatteryReceiver with this activity as its listener, and
     * unregistered in onDestroy; the null check there covers a destroy that happens before
     * registration.
     */
    private BatteryReceiver batteryReceiver;
    private ImageView deleteButton;
    private TextView adTitleView;
    private TextView adDescView;
    private TextView feedButtonView;
    private ImageView adImageView;
    private RelativeLayout adTopRightContainer;
    private TextView powerTipView2;
    private TextView powerTipView3;
    /**
     * Created from the SDK ad manager only after TTAdSdk.init in either data branch of handleData;
     * it is null until then.
     */
    private TTAdNative adNative;
    //----------------------------------------触摸拖动-----------------------------------------
    private float touchDownX;
    private float touchDownY;
    //----------------------------------------触摸拖动-----------------------------------------

    private AdConfig dgflyDataV2;//是2.0结构的数据
    private BzyResponse dgflyDataV3;//是3.0结构的数据
    /**
     * First entry of dgflyDataV3.adList, set only in the 3.0 branch of handleData;
     * bindViewInteraction checks it for null before using its report lists and duration.
     */
    private AdItem2 currentAdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_inout);

        // The order matters: views must be bound before handleData touches them, and initIntent
        // must fill dgflyDataV2/dgflyDataV3 before handleData reads them. finish() inside
        // initIntent does not stop this method, so handleData still runs; with both fields null it
        // only updates the clock.
        initViews();
        registerBatteryReceiver();
        initIntent();
        handleData();
    }

    public void setDayTime() {

    }

    /**
     * Formats the current time once as "yyyy-MM-dd HH:mm" and splits on the single space: index 0
     * (the date) goes to calendarView and index 1 (hours and minutes) goes to timeView. It runs
     * once per call, so the clock does not tick by itself.
     */
    private void updateTime() {
        String dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        String dayT = dayTime.split(" ")[0];
        String timeT = dayTime.split(" ")[1];
        timeView.setText(timeT);
        calendarView.setText(dayT);
    }

    /**
     * Picks the template and starts the ad request from whichever parsed form is present. Loading
     * is asynchronous, so this method returns before any ad callback runs; the SDK listeners below
     * then fill the views, send reports and end the activity.
     */
    private void handleData() {

        //处理屏保页面顶部的时间和日期
        updateTime();
        // The 2.0 form takes precedence: if both parsers returned a value, the 3.0 data is ignored
        // here and in bindViewInteraction.
        if (dgflyDataV2 != null) {

            Log.e("wsj", "JrttNativeInOutActivity handlerDgflyData: 2.0的老的数据结构");

            // "in" shows the single tip view used by setBatteryTime; "out" shows the two views
            // used for the remaining-time text. Any other value leaves the three views as the
            // layout declares them.
            if ("in".equals(dgflyDataV2.showType)) {
                Log.e("wsj", "GdtSdkInOutActivity initViews: 表示是插电模板");
                powerTipView.setVisibility(View.VISIBLE);
                powerTipView2.setVisibility(View.GONE);
                powerTipView3.setVisibility(View.GONE);
            } else if ("out".equals(dgflyDataV2.showType)) {
                Log.e("wsj", "GdtSdkInOutActivity initViews: 表示是拔电模板");
                powerTipView.setVisibility(View.GONE);
                powerTipView2.setVisibility(View.VISIBLE);
                powerTipView3.setVisibility(View.VISIBLE);
            }

            //穿山甲广告初始化
            TTAdSdk.init(appContext, buildAdConfig());
            // The SDK must be initialised with buildAdConfig first, because buildAdConfig reads
            // dgflyDataV2.appId. The ad factory is tied to this activity.
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
            // Stays null unless the company string matches one of the two prefixes below; the
            // check after the branches uses that to close the page when nothing was requested.
            AdSlot adSlot = null;

            // company must be non-null here. A value starting with "jrt-insert" requests a native
            // interstitial-style ad, and "jrt-xx" requests a feed ad.
            if (dgflyDataV2.company.startsWith("jrt-insert")) {

                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生插屏广告");

                // Requests one native ad of type 2, with images up to 1280x720 and deep links
                // allowed; the code id comes from posId.
                adSlot = new AdSlot.Builder()
                        .setCodeId(dgflyDataV2.posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280, 720)
                        .setNativeAdType(2)
                        .build();

                // The listener runs after this method has returned. Each outcome either shows the
                // ad or closes the page, so the activity never stays open without an ad request
                // result.
                adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Log.e("wsj", "JrttNativeWifiActivity onError: code = " + code + ",msg = " + message);
                        // A failed request closes the page at once, and no report is sent.
                        finish();
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> ads) {

                        //数据请求到了
                        if (ads.isEmpty() || ads.get(0) == null) {
                            // An empty list, or a null first element, counts as no ad. Only the
                            // first element is ever shown.
                            finish();
                        } else {
                            //根据没条广告数据，记得回调能够让广告有展示打点，上报成功这个数据
                            EventReporter.getInstance().report(dgflyDataV2.successReports);
                            // successReports are sent when the ad data arrives, before the image
                            // has loaded; showAd then binds clicks and loads the picture.
                            showAd(ads.get(0));//展示广告
                        }
                    }
                });
            } else if (dgflyDataV2.company.startsWith("jrt-xx")) {

                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生信息流广告");

                // setAdCount(1) asks for a single feed ad, matching the code below, which reads
                // only ads.get(0).
                adSlot = new AdSlot.Builder()
                        .setCodeId(dgflyDataV2.posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280, 720)
                        .setAdCount(1)
                        .build();

                adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Log.e("wsj", "TTSdkXXActivity onError: , code = " + code + ",msg = " + message);
                        finish();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {

                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");

                        // Unlike the native listener, this one also guards against a null list,
                        // and it returns so that nothing below touches ads.
                        if (ads == null || ads.isEmpty()) {
                            Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                            finish();
                            return;
                        }

                        // Sent as soon as there is at least one ad, even if its image later fails
                        // to load and the page closes.
                        EventReporter.getInstance().report(dgflyDataV2.successReports);

                        //可点击View
                        List<View> clickViewList = new ArrayList<>();
                        // bbArea true makes the whole ad container clickable; false limits plain
                        // clicks to the top-right container. The container is always added as a
                        // creative view below.
                        if (dgflyDataV2.bbArea) {
                            //true表示全局可点击
                            Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                            clickViewList.add(adContainer);
                        } else {
                            Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                            clickViewList.add(adTopRightContainer);
                        }

                        //触发创意广告的view（触发该view会唤起显示广告落地页或进行应用下载，点击跳过等非安全可点击区域可点击）
                        List<View> creativeViewList = new ArrayList<>();
                        //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
                        creativeViewList.add(adContainer);

                        // Final so that the anonymous listeners created below can capture it.
                        final TTFeedAd ttFeedAd = ads.get(0);
                        // The SDK watches adContainer for exposure and the two view lists for
                        // clicks, and reports through this listener. Binding happens before the
                        // image loads, so onAdShow timing depends on the SDK and not on the image.
                        ttFeedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                Log.e("wsj", "TTSdkXXActivity onAdClicked: 广告被点击");
                                // Both kinds of click send the same clickReports and close the
                                // page.
                                EventReporter.getInstance().report(dgflyDataV2.clickReports);
                                finish();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                Log.e("wsj", "TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                                EventReporter.getInstance().report(dgflyDataV2.clickReports);
                                finish();
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                Log.e("wsj", "TTSdkXXActivity onAdShow: 信息流广告展示");
                                // startReports are the show reports for the 2.0 form. The delay is
                                // in milliseconds: with showDuration 5000 the page closes five
                                // seconds after the SDK reports the show, unless a click or a
                                // swipe closes it sooner.
                                EventReporter.getInstance().report(dgflyDataV2.startReports);
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, dgflyDataV2.showDuration);
                            }
                        });


                        // Text is set at once; the container holding it is made visible only after
                        // the image has loaded.
                        adTitleView.setText(ttFeedAd.getTitle());
                        adDescView.setText(ttFeedAd.getDescription());
                        final List<TTImage> imageList = ttFeedAd.getImageList();
                        //首先处理显示大图
                        if (imageList == null || imageList.isEmpty()) {
                            // A feed ad without images cannot fill this layout, so the page
                            // closes, although the success report has already been sent.
                            finish();
                        } else {
                            final TTImage image = imageList.get(0);
                            // Only the first image is used; a null or invalid one closes the page.
                            if (image != null && image.isValid()) {
                                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                                // Universal Image Loader fetches the URL into adImageView using
                                // the shared display options and calls back on success or failure.
                                ImageLoader.getInstance().displayImage(image.getImageUrl(), adImageView, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                        // Posted to mainHandler so that the layout changes and the
                                        // visibility change run through the handler's queue rather
                                        // than inline in the loader callback.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Sizing comes before showing, so the container
                                                // first appears with the image already sized to its
                                                // aspect ratio.
                                                adjustImageLayout(image);
                                                adContainer.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("wsj", "TTSdkXXActivity onLoadingFailed: ");
                                        // An image that fails to load closes the page; the success
                                        // report has already been sent.
                                        finish();
                                    }
                                });

                            } else {
                                finish();
                            }
                        }

                        //根据信息流广告交互类型来设置按钮的显示(
                        //2:在浏览器打开网页，                       展示查看详情按钮
                        // 3:在app中打开，                         展示查看详情按钮
                        // 4:下载应用，                            展示点击下载按钮
                        //5:拨打电话                              展示立即拨打按钮
                        // 其它：未知类型)

                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n" +
                                "                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = " + ttFeedAd.getInteractionType());
                        // Types 2 and 3 and unknown types force the button visible with the
                        // details text. Types 4 and 5 only change the text, so the button keeps
                        // whatever visibility it already has.
                        switch (ttFeedAd.getInteractionType()) {
                            case 2:
                            case 3:
                                feedButtonView.setVisibility(View.VISIBLE);
                                feedButtonView.setText("查看详情");
                                break;
                            case 4:
                                feedButtonView.setText("点击下载");
                                break;
                            case 5:
                                feedButtonView.setText("立即拨打");
                                break;
                            default:
                                feedButtonView.setVisibility(View.VISIBLE);
                                feedButtonView.setText("查看详情");
                                Log.e("wsj","initButtonRes: 交互类型异常");
                        }
                    }
                });
            }

            // Runs synchronously right after the branches, before any callback. It only catches a
            // company value that matched neither prefix.
            if (adSlot == null) {
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: adSlot = null");
                finish();
            }
        } else if (dgflyDataV3 != null) {
            Log.e("wsj", "JrttNativeInOutActivity handlerDgflyData: 3.0新的数据结构");
            // A missing or empty list closes the page, and no SDK setup happens.
            if (dgflyDataV3.adList == null || dgflyDataV3.adList.size() == 0) {
                Log.e("wsj", "JrttNativeInOutActivity handlerDgflyData: 空的广告数据");
                finish();
            } else {
                // Only the first ad entry is used; its SDK app id, slot id, company prefix, report
                // lists and duration drive everything below.
                currentAdInfo = dgflyDataV3.adList.get(0);
                // "YS0011" selects the same plug-in layout as showType "in", and "YS0012" the same
                // unplug layout as "out"; any other id keeps the layout defaults.
                if ("YS0011".equals(dgflyDataV3.ysId)) {
                    Log.e("wsj", "GdtSdkInOutActivity initViews: 表示是插电模板");
                    powerTipView.setVisibility(View.VISIBLE);
                    powerTipView2.setVisibility(View.GONE);
                    powerTipView3.setVisibility(View.GONE);
                } else if ("YS0012".equals(dgflyDataV3.ysId)) {
                    Log.e("wsj", "GdtSdkInOutActivity initViews: 表示是拔电模板");
                    powerTipView.setVisibility(View.GONE);
                    powerTipView2.setVisibility(View.VISIBLE);
                    powerTipView3.setVisibility(View.VISIBLE);
                }

                //穿山甲广告初始化
                TTAdSdk.init(appContext, new TTAdConfig.Builder()
                        .appId(currentAdInfo.getSdkAppid())
                        .useTextureView(true) //使用TextureView播放视频广告
                        .appName(appContext.getPackageName())
                        .titleBarTheme(1)
                        .allowShowNotify(false) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build());
                // The init call above uses the same settings as buildAdConfig but takes the app id
                // from currentAdInfo, so buildAdConfig, which reads dgflyDataV2, is not used here.
                adNative = TTAdSdk.getAdManager().createAdNative(this);
                TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

                AdSlot adSlot = null;
                // getSdkCo must be non-null; the same two prefixes as in the 2.0 branch select a
                // native ad or a feed ad.
                if (currentAdInfo.getSdkCo().startsWith("jrt-insert")) {

                    Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生插屏广告");

                    adSlot = new AdSlot.Builder()
                            .setCodeId(currentAdInfo.getSdkPosId())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1280, 720)
                            .setNativeAdType(2)
                            .build();

                    // Same flow as the 2.0 native listener, except that it returns after finish()
                    // and reports getSuccReport from the first ad entry.
                    adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            Log.e("wsj", "JrttNativeWifiActivity onError: code = " + code + ",msg = " + message);
                            finish();
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ads) {

                            //数据请求到了
                            if (ads.isEmpty() || ads.get(0) == null) {
                                finish();
                                return;
                            }
                            Log.e("wsj", "JrttNativeInOutActivity onNativeAdLoad: 此时应该上报3.0的succRpt");
                            // The success report is sent before showAd, so it is sent even if the
                            // image later fails and the page closes.
                            EventReporter.getInstance().report(currentAdInfo.getSuccReport());//根据没条广告数据，记得回调能够让广告有展示打点，上报成功这个数据

                            showAd(ads.get(0));//展示广告
                        }
                    });
                } else if (currentAdInfo.getSdkCo().startsWith("jrt-xx")) {

                    Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生信息流广告");

                    adSlot = new AdSlot.Builder()
                            .setCodeId(currentAdInfo.getSdkPosId())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1280, 720)
                            .setAdCount(1)
                            .build();

                    // Mirrors the 2.0 feed listener line for line, taking the click area, reports
                    // and duration from currentAdInfo instead of dgflyDataV2.
                    adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            Log.e("wsj", "TTSdkXXActivity onError: , code = " + code + ",msg = " + message);
                            finish();
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> ads) {

                            Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");

                            if (ads == null || ads.isEmpty()) {
                                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                                finish();
                                return;
                            }

                            Log.e("wsj", "JrttNativeInOutActivity onFeedAdLoad: 此时应该上报succ3.0");
                            // Sent once the list is non-empty, before the image is checked.
                            EventReporter.getInstance().report(currentAdInfo.getSuccReport());//根据没条广告数据，记得回调能够让广告有展示打点，上报成功这个数据

                            //可点击View
                            List<View> clickViewList = new ArrayList<>();
                            // getBbArea true makes the whole container clickable; otherwise only
                            // the top-right container takes plain clicks.
                            if (currentAdInfo.getBbArea()) {
                                //true表示全局可点击
                                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                                clickViewList.add(adContainer);
                            } else {
                                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                                clickViewList.add(adTopRightContainer);
                            }

                            //触发创意广告的view（触发该view会唤起显示广告落地页或进行应用下载，点击跳过等非安全可点击区域可点击）
                            List<View> creativeViewList = new ArrayList<>();
                            //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
                            creativeViewList.add(adContainer);

                            // Only the first returned feed ad is used, which matches setAdCount(1)
                            // in the slot.
                            final TTFeedAd ttFeedAd = ads.get(0);
                            ttFeedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    Log.e("wsj", "TTSdkXXActivity onAdClicked: 广告被点击");
                                    // Clicks from either list send getClickReport and close the
                                    // page.
                                    EventReporter.getInstance().report(currentAdInfo.getClickReport());
                                    finish();
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    Log.e("wsj", "TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                                    EventReporter.getInstance().report(currentAdInfo.getClickReport());
                                    finish();
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    Log.e("wsj", "TTSdkXXActivity onAdShow: 信息流广告展示");
                                    // getShowReport goes out when the SDK reports the show, and
                                    // the page closes getDuration milliseconds later; with a
                                    // duration of 3000 that is three seconds after the show.
                                    EventReporter.getInstance().report(currentAdInfo.getShowReport());
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, currentAdInfo.getDuration());
                                }
                            });


                            adTitleView.setText(ttFeedAd.getTitle());
                            adDescView.setText(ttFeedAd.getDescription());
                            // The image list is read once and captured as final for the loader
                            // callback.
                            final List<TTImage> imageList = ttFeedAd.getImageList();
                            //首先处理显示大图
                            if (imageList == null || imageList.isEmpty()) {
                                finish();
                            } else {
                                final TTImage image = imageList.get(0);
                                if (image != null && image.isValid()) {
                                    Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                                    // On success, the posted runnable sizes the image and then
                                    // reveals the container; on failure the page closes.
                                    ImageLoader.getInstance().displayImage(image.getImageUrl(), adImageView, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adjustImageLayout(image);
                                                    adContainer.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            Log.e("wsj", "TTSdkXXActivity onLoadingFailed: ");
                                            finish();
                                        }
                                    });

                                } else {
                                    finish();
                                }
                            }

                            //根据信息流广告交互类型来设置按钮的显示(
                            //2:在浏览器打开网页，                       展示查看详情按钮
                            // 3:在app中打开，                         展示查看详情按钮
                            // 4:下载应用，                            展示点击下载按钮
                            //5:拨打电话                              展示立即拨打按钮
                            // 其它：未知类型)

                            Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n" +
                                    "                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = " + ttFeedAd.getInteractionType());
                            // Same mapping as the 2.0 feed branch: types 4 and 5 change only the
                            // button text.
                            switch (ttFeedAd.getInteractionType()) {
                                case 2:
                                case 3:
                                    feedButtonView.setVisibility(View.VISIBLE);
                                    feedButtonView.setText("查看详情");
                                    break;
                                case 4:
                                    feedButtonView.setText("点击下载");
                                    break;
                                case 5:
                                    feedButtonView.setText("立即拨打");
                                    break;
                                default:
                                    feedButtonView.setVisibility(View.VISIBLE);
                                    feedButtonView.setText("查看详情");
                                    Log.e("wsj","initButtonRes: 交互类型异常");
                            }
                        }
                    });

                }

                // Catches a getSdkCo value that matched neither prefix; it runs before any SDK
                // callback.
                if (adSlot == null) {
                    Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: adSlot = null");
                    finish();
                }
            }
        }
    }

    /**
     * Used only for native (insert) ads from either data form. It fills the text and button, binds
     * clicks through bindViewInteraction, then loads the first image. The container stays hidden
     * until that image arrives, and a missing or invalid image closes the page.
     */
    private void showAd(TTNativeAd ttNativeAd) {

        Log.e("wsj", "TTSdkInsertActivity showAd: 插屏广告的标题：" + ttNativeAd.getTitle());
        Log.e("wsj", "TTSdkInsertActivity showAd: 插屏广告的描述：" + ttNativeAd.getDescription());
        adTitleView.setText(ttNativeAd.getTitle());
        adDescView.setText(ttNativeAd.getDescription());

        // Same mapping as the feed branches, except that type 4 shows "开始下载" here instead of
        // "点击下载".
        switch (ttNativeAd.getInteractionType()) {
            case 2:
            case 3:
                feedButtonView.setVisibility(View.VISIBLE);
                feedButtonView.setText("查看详情");
                break;
            case 4:
                feedButtonView.setText("开始下载");
                break;
            case 5:
                feedButtonView.setText("立即拨打");
                break;
            default:
                feedButtonView.setVisibility(View.VISIBLE);
                feedButtonView.setText("查看详情");
                break;
        }

        // Binding happens before the image check, so if the image is missing the listener has been
        // registered but the page finishes anyway.
        bindViewInteraction(ttNativeAd);

        //---------------------------------------------------------插屏广告大图处理--------------------------------------------------------------------
        if (ttNativeAd.getImageList() == null || ttNativeAd.getImageList().isEmpty()) {
            // No image means nothing can be shown, so the page closes.
            finish();
        } else {
            // getImageList is called again here; the null and empty checks above guard this
            // get(0).
            final TTImage image = ttNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Log.e("wsj", "TTSdkInsertActivity showAd: 插屏主图的宽：" + image.getWidth() + ",插屏主图的高：" + image.getHeight());

                // The image width and height logged above are the values adjustImageLayout later
                // uses for the aspect ratio.
                ImageLoader.getInstance().displayImage(image.getImageUrl(), adImageView, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Layout changes go through mainHandler; the container becomes visible
                        // only after the size has been applied.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adjustImageLayout(image);
                                adContainer.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.e("wsj", "TTSdkInsertActivity onLoadingFailed: ");
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
    }

    //----------------------------------------调整大图的尺寸和位置-----------------------------------------
    private void adjustImageLayout(TTImage image) {
        // The image takes the full screen width minus a 12dp margin, and its height keeps the
        // image's aspect ratio. For example, with a screen 1080 px wide and dp2px returning 36,
        // the width is 1044; a 1280x720 image then gets a height of 1044*720/1280 = 587, because
        // the integer division drops the .25. Multiplying before dividing keeps that precision.
        // getWidth must be non-zero.
        int height;
        int width;
        int minus = DisplayUtils.dp2px(appContext, 12.0F);
        width = DisplayUtils.getScreenSize(appContext)[0] - minus;
        //不直接固定高度，应该适应图片的高宽比显示
        height = (DisplayUtils.getScreenSize(appContext)[0] - minus) * image.getHeight() / image.getWidth();
        // New RelativeLayout params replace any rules the view had in the layout XML, so
        // positioning falls back to RelativeLayout defaults.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        adImageView.setLayoutParams(lp);
        adImageView.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to fill the computed box; because the box already matches
        // the image's ratio, the picture is not distorted.
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Registers click and show handling for a native ad using whichever data form is present, 2.0
     * first. The 3.0 branch also needs currentAdInfo; if neither condition holds, nothing is
     * registered and no show, click or timed close will happen.
     */
    private void bindViewInteraction(TTNativeAd ttNativeAd) {

        // Same precedence as handleData, so the reports always come from the same form that chose
        // the ad.
        if (dgflyDataV2 != null) {
            Log.e("wsj", "JrttNativeInOutActivity bindViewInteraction: 2.0老的数据结构");
            //可点击View
            List<View> clickViewList = new ArrayList<>();
            // bbArea decides whether the whole container or only the top-right container takes
            // plain clicks; the container is always the creative view.
            if (dgflyDataV2.bbArea) {
                //true表示全局可点击
                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                clickViewList.add(adContainer);
            } else {
                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                clickViewList.add(adTopRightContainer);
            }

            //触发创意广告的view（触发该view会唤起显示广告落地页或进行应用下载，点击跳过等非安全可点击区域可点击）
            List<View> creativeViewList = new ArrayList<>();
            //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
            creativeViewList.add(adContainer);

            // Each click callback sends clickReports and closes the page; onAdShow sends
            // startReports and schedules the close.
            ttNativeAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    EventReporter.getInstance().report(dgflyDataV2.clickReports);
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    EventReporter.getInstance().report(dgflyDataV2.clickReports);
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdShow: 插屏广告展示");
                    EventReporter.getInstance().report(dgflyDataV2.startReports);
                    // Delay in milliseconds from showDuration; with 8000 the page closes eight
                    // seconds after the show callback.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, dgflyDataV2.showDuration);
                }
            });
        } else if (dgflyDataV3 != null && currentAdInfo != null) {
            // Reached only for 3.0 data whose first ad entry was set in handleData.
            Log.e("wsj", "JrttNativeInOutActivity bindViewInteraction: 3.0新的数据结构");

            //可点击View
            List<View> clickViewList = new ArrayList<>();
            // Same click-area rule as the 2.0 branch, read through getBbArea.
            if (currentAdInfo.getBbArea()) {
                //true表示全局可点击
                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                clickViewList.add(adContainer);
            } else {
                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                clickViewList.add(adTopRightContainer);
            }

            //触发创意广告的view（触发该view会唤起显示广告落地页或进行应用下载，点击跳过等非安全可点击区域可点击）
            List<View> creativeViewList = new ArrayList<>();
            //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
            creativeViewList.add(adContainer);

            // Mirrors the 2.0 registration, with reports from getClickReport and getShowReport.
            ttNativeAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    EventReporter.getInstance().report(currentAdInfo.getClickReport());
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    EventReporter.getInstance().report(currentAdInfo.getClickReport());
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdShow: 插屏广告展示");
                    EventReporter.getInstance().report(currentAdInfo.getShowReport());
                    // The close is scheduled getDuration milliseconds after the show callback; a
                    // click or a swipe can still close the page earlier.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, currentAdInfo.getDuration());
                }
            });
        }
    }

    /**
     * SDK config for the 2.0 form; it dereferences dgflyDataV2, so it may only be called when that
     * field is non-null. The app name is this package's name, and the same settings are repeated
     * inline for the 3.0 form.
     */
    private TTAdConfig buildAdConfig() {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(dgflyDataV2.appId)
                .useTextureView(true) //使用TextureView播放视频广告
                .appName(appContext.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
        return config;
    }


    /**
     * Fills dgflyDataV2 and dgflyDataV3 from one extra. finish() here only marks the activity for
     * closing: onCreate still goes on to handleData afterwards.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("wsj", "GdtSdkWifiActivity initIntent: intent传递为空");
            finish();
            return;
        }
        // Both parsers receive the same string, which may be null if the extra is absent; the code
        // relies on each parser returning null for data it cannot read.
        String dgflySdkData = intent.getStringExtra("sdk_dgfly");
        // Both fields can end up non-null; the rest of the class then treats the 2.0 form as the
        // one in force.
        dgflyDataV2 = AdConfig.parse(dgflySdkData);
        dgflyDataV3 = BzyResponse.fromJson(dgflySdkData);
        // Only when neither parser succeeds is the page closed; a single successful parse is
        // enough to go on.
        if (dgflyDataV2 == null && dgflyDataV3 == null) {
            Log.e("wsj", "GdtSdkWifiActivity initIntent: Dgfly解析出错");
            finish();
        }
    }


    /**
     * Registers before initIntent and handleData run, so battery callbacks can arrive before the
     * template visibility has been chosen.
     */
    private void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver(this);
        // Registered on appContext, not on the activity, so onDestroy must unregister from the
        // same context. ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state
        // is normally delivered soon after registration.
        appContext.registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Binds every view field from the layout and attaches the two ways of closing the page: a
     * horizontal swipe across bottomContainer and a tap on deleteButton. It must run before any
     * code that sets text or visibility on these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        deleteButton = findViewById(R.id.sdk_inout_delete_iv);
        adTitleView = findViewById(R.id.sdk_inout_main_ad_title);
        adDescView = findViewById(R.id.sdk_inout_main_ad_desc);
        feedButtonView = findViewById(R.id.sdk_inout_feed_button_tv);
        adImageView = findViewById(R.id.sdk_inout_main_ad_img);
        adContainer = findViewById(R.id.sdk_inout_main_ad_container);
        topLeftContainer = findViewById(R.id.sdk_inout_top_left_container);
        timeView = findViewById(R.id.sdk_inout_top_left_time);
        calendarView = findViewById(R.id.sdk_inout_top_left_calender);
        topCenterTopContainer = findViewById(R.id.sdk_inout_top_center_top_container);
        powerPercentView = findViewById(R.id.sdk_inout_dianliang_tv1);
        topCenterBottomContainer = findViewById(R.id.sdk_inout_top_center_bottom_container);
        powerTipView = findViewById(R.id.sdk_inout_dianliang_tv);
        powerTipView2 = findViewById(R.id.sdk_inout_dianliang_tv2);
        powerTipView3 = findViewById(R.id.sdk_inout_dianliang_tv3);
        bottomContainer = findViewById(R.id.sdk_inout_bottom_container);
        adTopRightContainer = findViewById(R.id.sdk_inout_main_ad_top_right_container);

        // Returning true for every event consumes ACTION_DOWN, which is what lets this listener
        // receive the matching ACTION_UP.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                //----------------------------------------触摸拖动-----------------------------------------
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Records the start point; only the x value is used later.
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The lift position is compared with the stored down position to decide
                    // whether the gesture was a swipe.
                    float upX = event.getX();
                    float upY = event.getY();
                    // Only horizontal travel counts, in either direction; for example, a down at
                    // x=100 and an up at x=170 give 70, which is over 50 and closes the page.
                    float tempX = Math.abs(upX - touchDownX);
                    Log.e("wsj", "RichPPUSModeView onTouch: tempX = " + tempX);
                    // 50 pixels is the threshold; shorter moves and taps do nothing.
                    if (tempX > 50) {
                        Log.e("wsj", "RichPPUSModeView onTouch: 说明手势滑动了");
                        finish();
                    }
                }
                //----------------------------------------触摸拖动-----------------------------------------
                return true;
            }
        });

        // A tap on the close icon ends the page at once, and no report is sent.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering only when batteryReceiver was set avoids an error for a receiver that was
        // never registered.
        super.onDestroy();
        if (batteryReceiver != null) {
            appContext.unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * BatteryListener callback. It shows the raw percentage, rounds it down to a multiple of ten
     * to pick the battery drawable, and sets a remaining-time hint in powerTipView3. Each view is
     * null-checked because callbacks may arrive before views are bound.
     */
    @Override
    public void setPower(int power) {
        if (powerPercentView != null) {
            powerPercentView.setText(power + "%");
        }

        // The floor is 10, so the lowest drawable is used for any level up to 10, including 0.
        int p = 10;
        if (power > 10) {
            // Integer division rounds down: 57/10*10 = 50 gives the 50 drawable, 99 gives 90, and
            // only exactly 100 reaches the 100 drawable.
            p = power / 10 * 10;
        }

        Log.e("wsj", "RichPPINOrOutModeView setPower: 此时的电量是power = " + power);
        Log.e("wsj", "RichPPINOrOutModeView setPower: 换算出来的p = " + p);

        // Values that are not one of the ten multiples, such as those above 100 after rounding,
        // leave the background unchanged.
        if (topCenterTopContainer != null) {
            if (p == 10) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang10);
            } else if (p == 20) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang20);
            } else if (p == 30) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang30);
            } else if (p == 40) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang40);
            } else if (p == 50) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang50);
            } else if (p == 60) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang60);
            } else if (p == 70) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang70);
            } else if (p == 80) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang80);
            } else if (p == 90) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang90);
            } else if (p == 100) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang100);
            }
        }

        //如果是拔电状态，则还有设置电池的剩余时间
        if (powerTipView3 != null) {
            // The ranges run 0–20, 21–40, 41–70, 71–90 and 91–100; for example 57 falls in the
            // 41–70 band and shows "2小时~". Values above 100 match no band and keep the previous
            // text. This view is updated whatever its visibility.
            if (power <= 20) {
                powerTipView3.setText("请尽快充电");
            } else if (power > 20 && power <= 40) {
                powerTipView3.setText("1小时~");
            } else if (power > 40 && power <= 70) {
                powerTipView3.setText("2小时~");
            } else if (power > 70 && power <= 90) {
                powerTipView3.setText("3小时~");
            } else if (power > 90 && power <= 100) {
                powerTipView3.setText("4小时~");
            }
        }
    }

    /**
     * BatteryListener callback for a time string; it is written only into the plug-in tip view.
     */
    @Override
    public void setBatteryTime(String time) {
        // The visibility check means the text lands only in the plug-in template ("in" or
        // "YS0011"); in the unplug template that view is GONE and the call is ignored.
        if (powerTipView != null && powerTipView.getVisibility() == View.VISIBLE) {
            powerTipView.setText(time);
        }
    }
}
