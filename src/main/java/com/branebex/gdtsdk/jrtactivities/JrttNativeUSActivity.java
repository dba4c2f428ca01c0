/*
 * Full-screen activity that reads an ad description from the "sdk_dgfly" intent extra, fills a
 * header with weather and calendar text, then loads one ad through the TTAdSdk library and shows
 * its title, description, first image and an action label. onCreate binds the views, parses the
 * extra into legacyAdData (AdConfig) and adData (BzyResponse), then calls handlerDgflyData.
 * handlerDgflyData calls setTopViewData first, and that call is what sets adItem from adData. When
 * both parses succeed, the legacy data wins. A company string starting with "jrt-insert" loads a
 * native ad that showAd and bindViewInteraction render, while one starting with "jrt-xx" loads a
 * feed ad rendered inline; EventReporter receives success, show and click reports, and the
 * activity finishes on load errors, missing images, clicks, the delete button, a horizontal swipe
 * or a timer that starts once the ad is shown.
 */
package com.branebex.gdtsdk.jrtactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses appContext and mainHandler inherited from BaseActivity; every exit path here ends in
 * finish(), and nothing is returned to the caller.
 */
public class JrttNativeUSActivity extends BaseActivity {

    private LinearLayout topContainer;
    /**
     * Header texts are written only by setTopViewData, which hides the whole topContainer instead
     * if any of the five source values is empty.
     */
    private TextView weatherTempText,weatherDescText,timeText,ncdText,weekText,lcdText;

    private ImageView mainAdImage;
    private TextView mainAdTitleText,mainAdDescText,feedButtonText;
    /**
     * mainAdContainer is passed to the SDK as the ad's container and as its creative view, and it
     * is only made visible after the main image has loaded; mainAdTopRightContainer becomes the
     * sole click view when the bbArea flag is false.
     */
    private RelativeLayout mainAdContainer,mainAdTopRightContainer;

    private RelativeLayout bottomContainer;
    private ImageView deleteButton;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP by the bottomContainer touch listener; only the X
     * value is used in the swipe decision.
     */
    private float touchDownX,touchDownY;


    private TTAdNative adNative;
    /**
     * legacyAdData and adData come from the same extra string, and each is null when that format
     * does not parse; adItem is the first element of adData.adList and stays null until
     * setTopViewData runs.
     */
    private AdConfig legacyAdData;
    private BzyResponse adData;
    private AdItem2 adItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be bound before initIntent, and parsing must finish before
        // handlerDgflyData reads legacyAdData, adData and adItem.
        setContentView(R.layout.activity_sdk_us);
        initViews();
        initIntent();
        handlerDgflyData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("AdSdkLog","GdtSdkWifiActivity initIntent: intent传递为空");
            finish();
        }
        // The same string goes to both parsers, so callers need not say which format they sent.
        String sdkData = intent.getStringExtra("sdk_dgfly");
        legacyAdData = AdConfig.parse(sdkData);
        adData = BzyResponse.fromJson(sdkData);
        // The activity finishes only when neither format parses; one usable result is enough to
        // continue.
        if (legacyAdData == null && adData == null) {
            Log.e("AdSdkLog","GdtSdkWifiActivity initIntent: Dgfly解析出错");
            finish();
        }
    }

    private void handlerDgflyData() {
        // Runs before the branch below so that, for the newer format, adItem is already taken from
        // adData.adList when the adItem != null check is made.
        setTopViewData();
        if (legacyAdData != null){
            Log.e("AdSdkLog","JrttNativeUSActivity handlerDgflyData: 2.0老的数据结构");
            // The SDK is initialised with the legacy appId before createAdNative, because the ad
            // native object is obtained from the initialised manager.
            TTAdSdk.init(appContext,buildAdConfig());
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            //申请必要的权限
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
            AdSlot adSlot = null;
            // Prefixes are checked in this order, so a company such as "jrt-insert-x" takes the
            // native path; any other prefix leaves adSlot null and is caught by the check after
            // both branches.
            if (legacyAdData.company.startsWith("jrt-insert")){//头条插屏广告
                Log.e("AdSdkLog","JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生插屏广告");
                // The slot uses posId as the code id, accepts 1280 by 720 images and sets native
                // ad type 2, unlike the feed slot, which instead asks for one ad.
                adSlot = new AdSlot.Builder()
                        .setCodeId(legacyAdData.posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280,720)
                        .setNativeAdType(2)
                        .build();
                // The load is asynchronous, so onCreate returns before either callback runs; both
                // callbacks end in finish() or in showAd.
                adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("AdSdkLog","JrttNativeWifiActivity onError: code = " + code + ",msg = " + message);
                        finish();
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> list) {
                        // Only the first ad is used, so a list whose first entry is null is
                        // treated the same as an empty one.
                        if (list.isEmpty() || list.get(0) == null){
                            finish();
                            return;
                        }
                        // The success report goes out before showAd, so it is sent even if the
                        // image later fails to load and the activity finishes.
                        EventReporter.getInstance().report(legacyAdData.successReports);
                        showAd(list.get(0));
                    }
                });
            }else if (legacyAdData.company.startsWith("jrt-xx")){
                Log.e("AdSdkLog","JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生信息流广告");
                adSlot = new AdSlot.Builder()
                        .setCodeId(legacyAdData.posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280,720)
                        .setAdCount(1)
                        .build();
                // Feed path: the ad is rendered inline here, not through showAd, with the same
                // click, show and image rules as the native path.
                adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("AdSdkLog","TTSdkXXActivity onError: , code = "+i+",msg = "+s);
                        finish();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");
                        if(ads==null || ads.isEmpty()){
                            Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                            finish();
                            return;
                        }
                        // Success is reported as soon as a non-empty list arrives, before the
                        // views are bound or the image is checked.
                        EventReporter.getInstance().report(legacyAdData.successReports);

                        List<View> clickView = new ArrayList<>();
                        // bbArea true makes the whole ad container clickable; false limits clicks
                        // to the top-right container.
                        if(legacyAdData.bbArea){
                            Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                            clickView.add(mainAdContainer);
                        }else {
                            Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                            clickView.add(mainAdTopRightContainer);
                        }

                        // The whole container is always registered as the creative area, whatever
                        // bbArea says.
                        List<View> creativeView = new ArrayList<>();
                        creativeView.add(mainAdContainer);

                        // Declared final so the anonymous listeners below can read it; only the
                        // first feed ad is used.
                        final TTFeedAd ttFeedAd = ads.get(0);
                        // 注册广告view的交互事件
                        ttFeedAd.registerViewForInteraction(mainAdContainer, clickView, creativeView, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                Log.e("AdSdkLog","TTSdkXXActivity onAdClicked: 广告被点击");
                                // A normal click and a creative click send the same clickReports
                                // and both close the activity.
                                EventReporter.getInstance().report(legacyAdData.clickReports);
                                finish();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                Log.e("AdSdkLog","TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                                EventReporter.getInstance().report(legacyAdData.clickReports);
                                finish();
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                Log.e("AdSdkLog","TTSdkXXActivity onAdShow: 信息流广告展示");
                                EventReporter.getInstance().report(legacyAdData.startReports);
                                // Showing starts a timer that closes the activity after
                                // legacyAdData.showDuration, passed as the postDelayed delay.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },legacyAdData.showDuration);
                            }
                        });
                        // Title and description are set before the image loads, but they stay
                        // hidden inside the container until onLoadingComplete reveals it.
                        mainAdTitleText.setText(ttFeedAd.getTitle());
                        mainAdDescText.setText(ttFeedAd.getDescription());
                        List<TTImage> ttImageList = ttFeedAd.getImageList();
                        // With no image list, or a first image that is null or invalid, the ad is
                        // abandoned and the activity finishes.
                        if(ttImageList==null || ttImageList.isEmpty()){
                            finish();
                        }else {
                            final TTImage ttImage = ttImageList.get(0);
                            if(ttImage == null || !ttImage.isValid()){
                                finish();
                            }else {
                                Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                                // Universal Image Loader fetches the first image into mainAdImage
                                // with the shared DisplayUtils options; a failed load finishes the
                                // activity.
                                ImageLoader.getInstance().displayImage(ttImage.getImageUrl(), mainAdImage, DisplayUtils.displayOptions, new SimpleImageLoadingListener(){
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The resize and reveal are posted through mainHandler, so
                                        // the container appears only after adjustImageLayout has
                                        // set the image size.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adjustImageLayout(ttImage);
                                                mainAdContainer.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("AdSdkLog","TTSdkXXActivity onLoadingFailed: ");
                                        finish();
                                    }
                                });

                            }
                        }
                        Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n" +
                                "                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = "+ttFeedAd.getInteractionType());
                        // Picks the button label from the interaction type: 2 or 3 shows "查看详情"
                        // (view details), 4 "点击下载" (click to download), 5 "立即拨打" (call now), and
                        // anything else falls back to "查看详情"; only cases 2, 3 and default set the
                        // button visible here.
                        switch (ttFeedAd.getInteractionType()){
                            case 2:
                            case 3:
                                feedButtonText.setVisibility(View.VISIBLE);
                                feedButtonText.setText("查看详情");
                                break;
                            case 4:
                                feedButtonText.setText("点击下载");
                                break;
                            case 5:
                                feedButtonText.setText("立即拨打");
                                break;
                            default:
                                feedButtonText.setVisibility(View.VISIBLE);
                                feedButtonText.setText("查看详情");
                                Log.e("AdSdkLog","initButtonRes: 交互类型异常");
                        }
                    }
                });



            }
            // This check runs right after the request is issued, not after its result, so it only
            // catches a company string that matched neither prefix.
            if(adSlot==null){
                Log.e("AdSdkLog","JrttNativeWifiActivity handlerDgflyData: adSlot = null");
                finish();
            }

        }else if(adData != null && adItem != null){
            // This branch needs adItem, which setTopViewData sets only when adData.adList has at
            // least one element.
            Log.e("AdSdkLog","JrttNativeUSActivity handlerDgflyData: 3.0的数据结构");
            // Same settings as buildAdConfig, but with the app id taken from adItem.getSdkAppid()
            // instead of the legacy appId.
            TTAdSdk.init(appContext,new TTAdConfig.Builder()
                    .appId(adItem.getSdkAppid())
                    .useTextureView(true)
                    .appName(appContext.getPackageName())
                    .titleBarTheme(1)
                    .allowShowNotify(false)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4, 3)
                    //是否使用multiProcess进程
                    .supportMultiProcess(false)
                    .build());
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            //申请必要的权限
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

            AdSlot adSlot = null;
            // Prefix dispatch on adItem.getSdkCo(), in the same order and with the same slot
            // parameters as the legacy branch, using getSdkPosId() as the code id.
            if (adItem.getSdkCo().startsWith("jrt-insert")){//头条插屏广告
                Log.e("AdSdkLog","JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生插屏广告");
                adSlot = new AdSlot.Builder()
                        .setCodeId(adItem.getSdkPosId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280,720)
                        .setNativeAdType(2)
                        .build();
                adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("AdSdkLog","JrttNativeWifiActivity onError: code = " + code + ",msg = " + message);
                        finish();
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> list) {
                        // As in the legacy branch, an empty list finishes.
                        if (list.isEmpty() || list.get(0) == null){
                            finish();
                        }else {
                            Log.e("AdSdkLog","JrttNativeUSActivity onNativeAdLoad: 上报succ3.0");
                            // Uses adItem's success report URLs instead of
                            // legacyAdData.successReports.
                            EventReporter.getInstance().report(adItem.getSuccReport());
                            showAd(list.get(0));
                        }
                    }
                });
            }else if (adItem.getSdkCo().startsWith("jrt-xx")){
                Log.e("AdSdkLog","JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生信息流广告");
                adSlot = new AdSlot.Builder()
                        .setCodeId(adItem.getSdkPosId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280,720)
                        .setAdCount(1)
                        .build();
                // Feed path for the newer format; it mirrors the legacy feed handling but reads
                // reports, bbArea and duration from adItem.
                adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("AdSdkLog","TTSdkXXActivity onError: , code = "+i+",msg = "+s);
                        finish();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");
                        if(ads==null || ads.isEmpty()){
                            Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                            finish();
                            return;
                        }
                        Log.e("AdSdkLog","JrttNativeUSActivity onFeedAdLoad: 上报3.0的succ");
                        EventReporter.getInstance().report(adItem.getSuccReport());
                        List<View> clickView = new ArrayList<>();
                        // Same click-area rule as the legacy path, read through getBbArea().
                        if(adItem.getBbArea()){
                            Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                            clickView.add(mainAdContainer);
                        }else {
                            Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                            clickView.add(mainAdTopRightContainer);
                        }

                        List<View> creativeView = new ArrayList<>();
                        creativeView.add(mainAdContainer);

                        final TTFeedAd ttFeedAd = ads.get(0);
                        // 注册广告view的交互事件
                        ttFeedAd.registerViewForInteraction(mainAdContainer, clickView, creativeView, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                Log.e("AdSdkLog","TTSdkXXActivity onAdClicked: 广告被点击");
                                // Both click callbacks report getClickReport() and close the
                                // activity.
                                EventReporter.getInstance().report(adItem.getClickReport());
                                finish();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                Log.e("AdSdkLog","TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                                EventReporter.getInstance().report(adItem.getClickReport());
                                finish();
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                Log.e("AdSdkLog","TTSdkXXActivity onAdShow: 信息流广告展示");
                                // The show report uses getShowReport(), and the close timer uses
                                // getDuration() as the postDelayed delay.
                                EventReporter.getInstance().report(adItem.getShowReport());
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },adItem.getDuration());
                            }
                        });
                        mainAdTitleText.setText(ttFeedAd.getTitle());
                        mainAdDescText.setText(ttFeedAd.getDescription());
                        List<TTImage> ttImageList = ttFeedAd.getImageList();
                        // No usable first image ends the activity, as in the legacy path.
                        if(ttImageList==null || ttImageList.isEmpty()){
                            finish();
                        }else {
                            final TTImage ttImage = ttImageList.get(0);
                            if(ttImage == null || !ttImage.isValid()){
                                finish();
                            }else {
                                Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                                ImageLoader.getInstance().displayImage(ttImage.getImageUrl(), mainAdImage, DisplayUtils.displayOptions, new SimpleImageLoadingListener(){
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // Resize first, then reveal, on mainHandler, so the image
                                        // never appears at its unscaled size.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adjustImageLayout(ttImage);
                                                mainAdContainer.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("AdSdkLog","TTSdkXXActivity onLoadingFailed: ");
                                        finish();
                                    }
                                });

                            }
                        }
                        Log.e("AdSdkLog","TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n" +
                                "                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = "+ttFeedAd.getInteractionType());
                        // Same label mapping as the legacy feed switch, including "点击下载" for type
                        // 4, whereas showAd uses "开始下载" for that type.
                        switch (ttFeedAd.getInteractionType()){
                            case 2:
                            case 3:
                                feedButtonText.setVisibility(View.VISIBLE);
                                feedButtonText.setText("查看详情");
                                break;
                            case 4:
                                feedButtonText.setText("点击下载");
                                break;
                            case 5:
                                feedButtonText.setText("立即拨打");
                                break;
                            default:
                                feedButtonText.setVisibility(View.VISIBLE);
                                feedButtonText.setText("查看详情");
                                Log.e("AdSdkLog","initButtonRes: 交互类型异常");
                        }
                    }
                });
            }
            // Catches only a company string with neither prefix; load errors are handled in the
            // callbacks.
            if(adSlot==null){
                Log.e("AdSdkLog","JrttNativeWifiActivity handlerDgflyData: adSlot = null");
                finish();
            }
        }


    }

    /**
     * Fills the header from whichever format parsed, legacy first, and for the newer format also
     * picks adItem, so it must run before any code that reads adItem.
     */
    private void setTopViewData() {
        Log.e("AdSdkLog","GdtSdkUSActivity setTopViewData: 先设置天气的信息");
        if (legacyAdData!=null){
            Log.e("AdSdkLog","JrttNativeUSActivity setTopViewData: 2.0老的数据结构");
            String temperature = legacyAdData.weather.temNow;
            String desc = legacyAdData.weather.stateDetailed;
            String ncd = legacyAdData.calendar.ncd;
            String week = legacyAdData.calendar.week;
            String lcd = legacyAdData.calendar.lcd;
            // The pattern has exactly one space, so splitting on " " gives the date part at index
            // 0 and the hour:minute at index 1, for example "09:30"; only the time is shown.
            String sdfString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(System.currentTimeMillis()));
            String date = sdfString.split(" ")[0];
            String time = sdfString.split(" ")[1];
            // All five values must be non-empty; if any one is empty, the whole header is hidden
            // rather than shown partly filled.
            if(TextUtils.isEmpty(temperature) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(ncd)
                    || TextUtils.isEmpty(week) || TextUtils.isEmpty(lcd)){
                Log.e("AdSdkLog","RichPPUSModeView setTopViewData: weather或是calender有一个为空就不显示头布局");
                topContainer.setVisibility(View.GONE);
            }else {
                // The temperature string gets "℃" appended, so "23" is shown as "23℃".
                weatherTempText.setText(temperature + "℃");
                weatherDescText.setText(desc);
                timeText.setText(time);
                ncdText.setText(ncd);
                weekText.setText(week);
                lcdText.setText(lcd);
                topContainer.setVisibility(View.VISIBLE);
            }
        }else if (adData != null){
            Log.e("AdSdkLog","JrttNativeUSActivity setTopViewData: 3.0的数据结构");
            // A null or empty adList finishes the activity and leaves adItem null, which also
            // makes handlerDgflyData skip the newer branch.
            if(adData.adList==null || adData.adList.size()==0){
                Log.e("AdSdkLog","JrttNativeUSActivity setTopViewData: 空的广告数据");
                finish();
            }else {
                // Only the first ad item is used; later items in adList are ignored.
                adItem = adData.adList.get(0);
                // Header values come from adData.weather and adData.calendarAlarm, with next date,
                // week and last date mapped onto the ncd, week and lcd texts.
                String temperature = adData.weather.getTempNow();
                String desc = adData.weather.getStateDetailed();
                String ncd = adData.calendarAlarm.getNextDate();
                String week = adData.calendarAlarm.getWeek();
                String lcd = adData.calendarAlarm.getLastDate();
                String sdfString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(System.currentTimeMillis()));
                String date = sdfString.split(" ")[0];
                String time = sdfString.split(" ")[1];
                if(TextUtils.isEmpty(temperature) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(ncd)
                        || TextUtils.isEmpty(week) || TextUtils.isEmpty(lcd)){
                    Log.e("AdSdkLog","RichPPUSModeView setTopViewData: weather或是calender有一个为空就不显示头布局");
                    topContainer.setVisibility(View.GONE);
                }else {
                    weatherTempText.setText(temperature + "℃");
                    weatherDescText.setText(desc);
                    timeText.setText(time);
                    ncdText.setText(ncd);
                    weekText.setText(week);
                    lcdText.setText(lcd);
                    topContainer.setVisibility(View.VISIBLE);
                }

            }
        }
    }
    /**
     * Renders a loaded native ad: it sets the texts and button label, registers clicks, then loads
     * the first image, revealing the container only once that image is in place.
     */
    private void showAd(TTNativeAd ttNativeAd) {
        Log.e("AdSdkLog","TTSdkInsertActivity showAd: 插屏广告的标题："+ttNativeAd.getTitle());
        Log.e("AdSdkLog","TTSdkInsertActivity showAd: 插屏广告的描述："+ttNativeAd.getDescription());

        mainAdDescText.setText(ttNativeAd.getDescription());
        mainAdTitleText.setText(ttNativeAd.getTitle());
        // Same interaction-type mapping as the feed paths, except that type 4 reads "开始下载" (start
        // download).
        switch (ttNativeAd.getInteractionType()){
            case 2:
            case 3:
                feedButtonText.setVisibility(View.VISIBLE);
                feedButtonText.setText("查看详情");
                break;
            case 4:
                feedButtonText.setText("开始下载");
                break;
            case 5:
                feedButtonText.setText("立即拨打");
                break;
            default:
                feedButtonText.setVisibility(View.VISIBLE);
                feedButtonText.setText("查看详情");
        }
        // Interaction is registered before the image loads, so the SDK has the container, and its
        // show callback can start the close timer, while the container is still hidden.
        bindViewInteraction(ttNativeAd); // 绑定广告view的交互事件

        if(ttNativeAd.getImageList()==null || ttNativeAd.getImageList().isEmpty()){ // 没有主图时直接结束
            finish();
        }else {

            // Only the first image is used; a null or invalid image finishes the activity, as in
            // the feed paths.
            final TTImage ad_image = ttNativeAd.getImageList().get(0); // 拿第一个
            if(ad_image == null || !ad_image.isValid()){ // 判断主图是否有效
                finish();
            }else {
                // The width and height logged here are the ones adjustImageLayout later uses to
                // keep the aspect ratio.
                final int width = ad_image.getWidth(); // 大图宽、高
                final int height = ad_image.getHeight();
                Log.e("AdSdkLog","TTSdkInsertActivity showAd: 插屏主图的宽："+width+",插屏主图的高："+height);
                // 利用Universal Image Loader加载屏显大图
                ImageLoader.getInstance().displayImage(ad_image.getImageUrl(), mainAdImage, DisplayUtils.displayOptions, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Posting through mainHandler runs the resize before the reveal, in that
                        // order.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adjustImageLayout(ad_image);
                                mainAdContainer.setVisibility(View.VISIBLE);
                            }
                        });

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.e("AdSdkLog","TTSdkInsertActivity onLoadingFailed: ");
                        finish();
                    }
                });

            }
        }
    }

    // 按屏幕宽度等比缩放主图
    private void adjustImageLayout(TTImage ad_image) {
        // Sizes the image to the screen width minus a 12dp margin and scales its height by the
        // image's own aspect ratio.
        int screenCompatWidth = DisplayUtils.dp2px(appContext, 12.0F);

        int params_width = DisplayUtils.getScreenSize(appContext)[0] - screenCompatWidth;
        int image_height = ad_image.getHeight();
        // Multiplying before dividing keeps integer precision: with a 1080 px screen and a 36 px
        // margin the width is 1044, and a 1280 by 720 image gets 1044*720/1280 = 587 after
        // truncation.
        int params_height = (DisplayUtils.getScreenSize(appContext)[0] - screenCompatWidth)*image_height/ad_image.getWidth();
        RelativeLayout.LayoutParams params_ad_image = new RelativeLayout.LayoutParams(params_width, params_height);

        mainAdImage.setLayoutParams(params_ad_image);
        mainAdImage.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to exactly these computed bounds, which already match the
        // image ratio, so nothing is cropped.
        mainAdImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Registers clicks for the native ad with the same click-area and creative-area rules as the
     * feed paths; it reads legacyAdData first and falls back to adItem.
     */
    private void bindViewInteraction(TTNativeAd ttNativeAd) {
        if (legacyAdData!=null){
            Log.e("AdSdkLog","JrttNativeUSActivity bindViewInteraction: 2.0老数据结构");
            List<View> clickView = new ArrayList<>();
            if(legacyAdData.bbArea){
                Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                clickView.add(mainAdContainer);
            }else {
                Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                clickView.add(mainAdTopRightContainer);
            }

            List<View> creativeView = new ArrayList<>();
            creativeView.add(mainAdContainer);

            // Both click callbacks send clickReports and finish, and onAdShow sends startReports
            // and closes the activity after showDuration.
            ttNativeAd.registerViewForInteraction(mainAdContainer, clickView, creativeView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.e("AdSdkLog","TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    EventReporter.getInstance().report(legacyAdData.clickReports);
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.e("AdSdkLog","TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    EventReporter.getInstance().report(legacyAdData.clickReports);
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.e("AdSdkLog","TTSdkInsertActivity onAdShow: 插屏广告展示");
                    EventReporter.getInstance().report(legacyAdData.startReports);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },legacyAdData.showDuration);
                }
            });
        }else if(adData!= null && adItem != null){
            // Newer format: the same wiring as above, reading bbArea, reports and duration from
            // adItem.
            List<View> clickView = new ArrayList<>();
            if(adItem.getBbArea()){
                Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                clickView.add(mainAdContainer);
            }else {
                Log.e("AdSdkLog","TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                clickView.add(mainAdTopRightContainer);
            }

            List<View> creativeView = new ArrayList<>();
            creativeView.add(mainAdContainer);

            ttNativeAd.registerViewForInteraction(mainAdContainer, clickView, creativeView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.e("AdSdkLog","TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    // The click report comes from adItem.getClickReport() for both the normal and
                    // the creative click.
                    EventReporter.getInstance().report(adItem.getClickReport());
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.e("AdSdkLog","TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    EventReporter.getInstance().report(adItem.getClickReport());
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.e("AdSdkLog","TTSdkInsertActivity onAdShow: 插屏广告展示");
                    EventReporter.getInstance().report(adItem.getShowReport());
                    // The close timer uses adItem.getDuration() as the postDelayed delay, counted
                    // from the moment the SDK reports the ad as shown.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },adItem.getDuration());
                }
            });
        }

    }

    /**
     * Builds the SDK configuration from the legacy appId and the package name as the app name; the
     * newer branch builds the same settings inline.
     */
    private TTAdConfig buildAdConfig() {
        return new TTAdConfig.Builder()
                .appId(legacyAdData.appId)
                .useTextureView(true)
                .appName(appContext.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                //是否使用multiProcess进程
                .supportMultiProcess(false)
                .build();
    }


    /**
     * Binds every view used by the other methods, so it must run right after setContentView and
     * before any ad or header code touches them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        deleteButton = findViewById(R.id.sdk_us_delete_iv);

        weatherTempText = findViewById(R.id.sdk_us_weather_tmp);
        weatherDescText = findViewById(R.id.sdk_us_weather_desc);
        timeText = findViewById(R.id.sdk_us_time);
        ncdText = findViewById(R.id.sdk_us_ncd);
        lcdText = findViewById(R.id.sdk_us_lcd);
        weekText = findViewById(R.id.sdk_us_week);

        mainAdTitleText = findViewById(R.id.sdk_us_main_ad_title);
        mainAdDescText = findViewById(R.id.sdk_us_main_ad_desc);
        feedButtonText = findViewById(R.id.sdk_us_feed_button_tv);
        mainAdImage = findViewById(R.id.sdk_us_main_ad_img);

        bottomContainer = findViewById(R.id.sdk_us_bottom_container);
        mainAdContainer = findViewById(R.id.sdk_us_main_ad_container);
        topContainer = findViewById(R.id.sdk_us_top_container);

        mainAdTopRightContainer = findViewById(R.id.sdk_us_main_ad_top_right_container);

        // The delete button closes the activity with no report sent.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 横向滑动超过50像素时关闭页面
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // The down position is stored in fields because the up event arrives in a separate
                // call.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    float upX = motionEvent.getX();
                    float upY = motionEvent.getY();
                    // Only horizontal distance counts: a press at x 100 released at x 160 gives
                    // 60, which is over 50 and closes the activity, whatever the vertical
                    // movement.
                    float tempX = Math.abs(upX-touchDownX);
                    Log.e("AdSdkLog","RichPPUSModeView onTouch: tempX = "+tempX);
                    if(tempX > 50){
                        Log.e("AdSdkLog","RichPPUSModeView onTouch: 说明手势滑动了");
                        finish();
                    }
                }
                // Every touch on the bottom container is consumed here, so its child views do not
                // get these touch events through normal dispatch.
                return true;
            }
        });
    }
}
