/*
 * Shows one Pangle (TTAdSdk) native ad in a Wi-Fi style full-screen page, using ad settings read
 * from the launching Intent. onCreate binds the views, parses the "sdk_dgfly" extra into either a
 * 2.0 AdConfig or a 3.0 BzyResponse, then handleDgflyData starts the SDK and requests the ad. A
 * prefix in the company field picks the request type: "jrt-insert" loads a native interstitial
 * that goes through showAd and bindViewInteraction, while "jrt-xx" loads a feed ad that is bound
 * inline. Each path reports fill, show and click events through EventReporter. The page closes on
 * any load error, missing image, click, tap on the delete icon, or once the configured display
 * time has passed after the ad is shown.
 */
package com.branebex.gdtsdk.jrtactivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条SDK原生广告WIFI入口页面
 */

public class JrttNativeWifiActivity extends BaseActivity {

    /**
     * 2.0 config parsed from the Intent extra; when it is non-null it takes precedence over dataV3
     * in both handleDgflyData and bindViewInteraction, so the 3.0 data is ignored.
     */
    private AdConfig dataV2;
    /**
     * Parsed from the same extra string as dataV2; it is used only when dataV2 is null.
     */
    private BzyResponse dataV3;//3.0的数据结构
    /**
     * First entry of dataV3.adList, set in the 3.0 branch before any request; bindViewInteraction
     * needs it non-null to register the 3.0 listeners.
     */
    private AdItem2 adItemV3;

    /**
     * Root view of the ad: it is passed as the container to registerViewForInteraction, is always
     * in the creative view list, and is made visible only after the main image has loaded and been
     * resized.
     */
    private RelativeLayout totalContainer;//总容器
    private TextView healthDesc;//健康信息
    private TextView mainAdDesc;//主广告介绍
    private ImageView mainAdImage;//主广告图片

    /**
     * Its label is chosen from the ad's interaction type; for types 4 and 5 only the text is set
     * and its visibility is left as it was.
     */
    private TextView bottomButtonText;//底部按钮文字
    private ImageView deleteImage;//删除按钮
    /**
     * Used as the only click target when the bbArea flag is false; when the flag is true the whole
     * totalContainer is clickable instead.
     */
    private RelativeLayout bottomContainer;//底部二级容器

    private RelativeLayout mainAdContainer;//主广告图片的最外层容器

    /**
     * Created from the ad manager only after TTAdSdk.init, and used once to start either the
     * native or the feed request.
     */
    private TTAdNative adNative;

    /**
     * The order matters: views must be bound before handleDgflyData writes to them, and initIntent
     * must fill dataV2/dataV3 before handleDgflyData reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_wifi);
        appContext = getApplicationContext();
        initViews();
        initIntent();
        handleDgflyData();
    }

    /**
     * 创建初始化广告参数
     */
    private TTAdConfig buildAdConfig() {
        // Reads dataV2.appId, so it is only called from the 2.0 branch where dataV2 is known to be
        // non-null; the 3.0 branch builds the same settings inline with the 3.0 app id.
        return new TTAdConfig.Builder()
                .appId(dataV2.appId)//第三方sdk的appId
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appContext.getPackageName())
                .titleBarTheme(1)//落地页的标题栏主题
                .allowShowNotify(false)//是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)//是否在锁屏场景支持展示广告落地页
                .debug(false)//测试阶段打开，可以通过日志排查问题，发布时去除
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * 处理数据
     */
    private void handleDgflyData(){
        // The 2.0 structure wins whenever it parsed; the 3.0 branch below runs only if dataV2 is
        // null and dataV3 is not.
        if(dataV2!=null){
            Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 2.0老的数据结构");
            //代表是2.0的数据结构
            if(!TextUtils.isEmpty(dataV2.dayNotice.text)){
                //替换健康信息
                healthDesc.setText(dataV2.dayNotice.text);
            }
            //初始化头条sdk
            TTAdSdk.init(appContext, buildAdConfig());
            //创建TTAdNative对象
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            //申请部分权限
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
            // Both builders below run synchronously before their async load starts, so adSlot
            // stays null only when the company string matches neither prefix, which the check
            // after the if-chain catches.
            AdSlot adSlot = null;
            // Matching is by prefix, so a value such as "jrt-insert" followed by any suffix
            // selects the interstitial request; any other value falls through to the adSlot null
            // check.
            if(dataV2.company.startsWith("jrt-insert")){
                //原生插屏广告
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生插屏广告");
                // Native ad type 2 requests the interstitial form; 1280x720 is the accepted image
                // size passed to the SDK, and the shown image is rescaled later by
                // adjustImageSize.
                adSlot = new AdSlot.Builder()
                        .setCodeId(dataV2.posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280, 720)
                        .setNativeAdType(2)//插屏广告
                        .build();
                // On error the page closes; on success only the first returned ad is used and
                // handed to showAd, which fills the views and registers the click and show
                // listeners.
                adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("wsj", "JrttNativeWifiActivity onError: code = " + code + ",msg = " + msg);
                        finish();
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> list) {
                        // An empty list or a null first ad closes the page without reporting fill;
                        // the fill report is sent only once a usable ad exists.
                        if (list.isEmpty() || list.get(0) == null){
                            finish();
                            return;
                        }
                        //上报填充成功
                        EventReporter.getInstance().report(dataV2.successReports);
                        //展示广告
                        showAd(list.get(0));
                    }
                });
            }else if(dataV2.company.startsWith("jrt-xx")){
                //原生信息流广告
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生信息流广告");
                // Feed request for exactly one ad; unlike the interstitial slot it sets no native
                // ad type.
                adSlot = new AdSlot.Builder()
                        .setCodeId(dataV2.posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280, 720)
                        .setAdCount(1)//请求1条广告
                        .build();
                // All binding for the feed ad happens inline in this callback instead of through
                // showAd and bindViewInteraction, though the steps mirror theirs.
                adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("wsj", "TTSdkXXActivity onError: , code = " + code + ",msg = " + msg);
                        finish();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");
                        // A null or empty result closes the page and returns before the fill
                        // report, so fill is reported only when an ad arrived.
                        if(list==null  || list.isEmpty()){
                            Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                            finish();
                            return;
                        }
                        //上报填充成功
                        EventReporter.getInstance().report(dataV2.successReports);
                        //开始绑定广告
                        List<View> clickViewList = new ArrayList<>();
                        // bbArea decides the click targets: true makes the whole page clickable,
                        // false limits plain clicks to the bottom button area, while the creative
                        // list always holds the whole container.
                        if(dataV2.bbArea){
                            Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                            clickViewList.add(totalContainer);
                        }else {
                            Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                            clickViewList.add(bottomContainer);
                        }
                        //触发创意广告的view（点击下载或拨打电话)
                        List<View> creativeViewList = new ArrayList<>();
                        //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
                        creativeViewList.add(totalContainer);
                        // Only the first feed ad is used; the request asked for a single ad
                        // anyway.
                        final TTFeedAd ttFeedAd = list.get(0);
                        // Either kind of click reports the 2.0 click URLs and closes the page, so
                        // at most one page-level click is reported per display.
                        ttFeedAd.registerViewForInteraction(totalContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                Log.e("wsj", "TTSdkXXActivity onAdClicked: 广告被点击");
                                //上报点击
                                EventReporter.getInstance().report(dataV2.clickReports);
                                finish();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                Log.e("wsj", "TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                                //上报点击
                                EventReporter.getInstance().report(dataV2.clickReports);
                                finish();
                            }

                            // After the show report, finish is scheduled on the inherited
                            // mainHandler after showDuration milliseconds; for example a value of
                            // 5000 closes the page five seconds after the SDK reports the ad as
                            // shown.
                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                Log.e("wsj", "TTSdkXXActivity onAdShow: 信息流广告展示");
                                //上报展示
                                EventReporter.getInstance().report(dataV2.startReports);
                                //达到展示时长，finish
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },dataV2.showDuration);
                            }
                        });
                        Log.e("wsj", "JrttNativeWifiActivity onFeedAdLoad: 信息流广告的描述是：" + ttFeedAd.getDescription());
                        // The description is set right away, but the page stays hidden until the
                        // image callback below reveals totalContainer.
                        mainAdDesc.setText(ttFeedAd.getDescription());
                        List<TTImage> images = ttFeedAd.getImageList();
                        // Only the first image is used; with no images or an invalid first image
                        // the page closes, and the button-text switch below still runs because
                        // finish() does not return from this method.
                        if (images != null && !images.isEmpty()) {
                            //判断是否能取得图片
                            final TTImage image = images.get(0);
                            if ( image!=null && image.isValid()) {
                                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                                // Loading is asynchronous; on success the resize and reveal are
                                // posted to mainHandler, and a failed load closes the page.
                                ImageLoader.getInstance().displayImage(image.getImageUrl(), mainAdImage, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                        //绘制成功
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The resize runs before the container becomes
                                                // visible, so the image first appears at its final
                                                // scaled size.
                                                adjustImageSize(image);
                                                totalContainer.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("wsj", "TTSdkXXActivity onLoadingFailed: ");
                                        finish();
                                    }
                                });
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }


                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型):" +
                                " type = " + ttFeedAd.getInteractionType());
                        // Interaction types 2 and 3 and any unknown value show "查看详情" and force
                        // the button visible; 4 and 5 only change the label.
                        switch (ttFeedAd.getInteractionType()) {
                            case 2:
                            case 3://这两个意思都是打开网页
                                bottomButtonText.setVisibility(View.VISIBLE);
                                bottomButtonText.setText("查看详情");
                                break;
                            case 4://下载应用
                                // Feed download ads use "点击下载", while the interstitial path in
                                // showAd uses "开始下载" for the same type.
                                bottomButtonText.setText("点击下载");
                                break;
                            case 5://拨打电话
                                bottomButtonText.setText("立即拨打");
                                break;
                            default://其它：未知类型
                                bottomButtonText.setVisibility(View.VISIBLE);
                                bottomButtonText.setText("查看详情");
                                Log.e("wsj", "initButtonRes: 交互类型异常");
                                break;
                        }
                    }
                });
            }
            // Reached synchronously right after the request starts; it closes the page only when
            // no prefix matched and no request was made.
            if(adSlot==null){
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: adSlot = null");
                finish();
            }
        }else if(dataV3!=null){
            // Same flow as the 2.0 branch, but the app id, position id, reports, click area and
            // duration all come from the first 3.0 ad item.
            Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 3.0的数据结构");
            //是我们的3.0版本的数据结构
            if(dataV3.adList==null || dataV3.adList.size() == 0){
                // With no ads the page closes and returns before the SDK is initialised or any
                // request is made.
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 空的广告");
                finish();
                return;
            }
            // Stored in the field rather than a local so that the listeners and
            // bindViewInteraction can read the 3.0 report URLs and duration later.
            adItemV3 = dataV3.adList.get(0);
            if(!TextUtils.isEmpty(dataV3.dayNotice.getNotice())){
                //替换健康信息
                healthDesc.setText(dataV3.dayNotice.getNotice());
            }
            //初始化头条sdk
            TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                    .appId(adItemV3.getSdkAppid())//第三方sdk的appId
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(appContext.getPackageName())
                    .titleBarTheme(1)//落地页的标题栏主题
                    .allowShowNotify(false)//是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true)//是否在锁屏场景支持展示广告落地页
                    .debug(false)//测试阶段打开，可以通过日志排查问题，发布时去除
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .build();
            // The settings match buildAdConfig except for the app id, which comes from the 3.0 ad
            // item.
            TTAdSdk.init(appContext, ttAdConfig);
            //创建TTAdNative对象
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            //申请部分权限
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
            // As in the 2.0 branch, this stays null only if getSdkCo matches neither prefix.
            AdSlot adSlot = null;
            // The same prefix rule as the 2.0 company field, applied to the 3.0 ad item's SDK
            // company string.
            if(adItemV3.getSdkCo().startsWith("jrt-insert")){
                //原生插屏广告
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生插屏广告");
                adSlot = new AdSlot.Builder()
                        .setCodeId(adItemV3.getSdkPosId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280, 720)
                        .setNativeAdType(2)//插屏广告
                        .build();
                adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("wsj", "JrttNativeWifiActivity onError: code = " + code + ",msg = " + msg);
                        finish();
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> list) {
                        // An empty list or a null first ad closes the page; otherwise the 3.0 fill
                        // report is sent and showAd takes over, and bindViewInteraction then picks
                        // the 3.0 listeners because dataV2 is null.
                        if (list.isEmpty() || list.get(0) == null){
                            finish();
                        }else {
                            Log.e("wsj", "JrttNativeWifiActivity onNativeAdLoad: 上报3.0的填充成功");
                            //上报填充成功
                            EventReporter.getInstance().report(adItemV3.getSuccReport());
                            //展示广告
                            showAd(list.get(0));
                        }
                    }
                });
            }else if(adItemV3.getSdkCo().startsWith("jrt-xx")){
                //原生信息流广告
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: 是头条sdk原生信息流广告");

                adSlot = new AdSlot.Builder()
                        .setCodeId(adItemV3.getSdkPosId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1280, 720)
                        .setAdCount(1)//请求1条广告
                        .build();
                // The 3.0 feed path repeats the 2.0 feed steps and differs only in where its
                // report URLs and flags come from.
                adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("wsj", "TTSdkXXActivity onError: , code = " + code + ",msg = " + msg);
                        finish();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");
                        // The return makes the else around the fill report redundant for control
                        // flow; fill is still reported only for a non-empty list.
                        if(list==null  || list.isEmpty()){
                            Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                            finish();
                            return;
                        }else {
                            //上报填充成功
                            Log.e("wsj", "JrttNativeWifiActivity onFeedAdLoad: 上报3.0的填充成功");
                            EventReporter.getInstance().report(adItemV3.getSuccReport());
                        }
                        //开始绑定广告
                        List<View> clickViewList = new ArrayList<>();
                        // The 3.0 bbArea flag gives the same whole-page versus bottom-button click
                        // choice as the 2.0 path.
                        if(adItemV3.getBbArea()){
                            Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                            clickViewList.add(totalContainer);
                        }else {
                            Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                            clickViewList.add(bottomContainer);
                        }
                        //触发创意广告的view（点击下载或拨打电话)
                        List<View> creativeViewList = new ArrayList<>();
                        //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
                        creativeViewList.add(totalContainer);
                        final TTFeedAd ttFeedAd = list.get(0);
                        // Both click callbacks send the 3.0 click report and close the page.
                        ttFeedAd.registerViewForInteraction(totalContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                Log.e("wsj", "TTSdkXXActivity onAdClicked: 广告被点击");
                                //上报点击
                                EventReporter.getInstance().report(adItemV3.getClickReport());
                                finish();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                Log.e("wsj", "TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                                //上报点击
                                EventReporter.getInstance().report(adItemV3.getClickReport());
                                finish();
                            }

                            // The 3.0 show report is sent, then the page closes after
                            // getDuration() milliseconds through mainHandler.
                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                Log.e("wsj", "TTSdkXXActivity onAdShow: 信息流广告展示");
                                //上报展示
                                EventReporter.getInstance().report(adItemV3.getShowReport());
                                //达到展示时长，finish
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },adItemV3.getDuration());
                            }
                        });
                        Log.e("wsj", "JrttNativeWifiActivity onFeedAdLoad: 信息流广告的描述是：" + ttFeedAd.getDescription());
                        mainAdDesc.setText(ttFeedAd.getDescription());
                        List<TTImage> images = ttFeedAd.getImageList();
                        if (images != null && !images.isEmpty()) {
                            //判断是否能取得图片
                            final TTImage image = images.get(0);
                            if ( image!=null && image.isValid()) {
                                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                                // As in the 2.0 feed path, the page is revealed only after the
                                // image loads, and a failed load closes it.
                                ImageLoader.getInstance().displayImage(image.getImageUrl(), mainAdImage, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                        //绘制成功
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adjustImageSize(image);
                                                totalContainer.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("wsj", "TTSdkXXActivity onLoadingFailed: ");
                                        finish();
                                    }
                                });
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }


                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n                \"2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型):" +
                                " type = " + ttFeedAd.getInteractionType());
                        // The same label rules as the 2.0 feed switch: 2, 3 and unknown types
                        // force the button visible, while 4 and 5 only set the text.
                        switch (ttFeedAd.getInteractionType()) {
                            case 2:
                            case 3://这两个意思都是打开网页
                                bottomButtonText.setVisibility(View.VISIBLE);
                                bottomButtonText.setText("查看详情");
                                break;
                            case 4://下载应用
                                bottomButtonText.setText("点击下载");
                                break;
                            case 5://拨打电话
                                bottomButtonText.setText("立即拨打");
                                break;
                            default://其它：未知类型
                                bottomButtonText.setVisibility(View.VISIBLE);
                                bottomButtonText.setText("查看详情");
                                Log.e("wsj", "initButtonRes: 交互类型异常");
                                break;
                        }
                    }
                });
            }
            // Closes the page only when the 3.0 company string matched neither prefix and no
            // request was started.
            if(adSlot==null){
                Log.e("wsj", "JrttNativeWifiActivity handlerDgflyData: adSlot = null");
                finish();
            }

        }
    }

    /**
     * 展示广告
     */
    private void showAd(TTNativeAd ad) {
        // Called only from the interstitial load callbacks, after the fill report has been sent.
        Log.e("wsj", "TTSdkInsertActivity showAd: 插屏广告的标题：" + ad.getTitle());
        Log.e("wsj", "TTSdkInsertActivity showAd: 插屏广告的描述：" + ad.getDescription());
        mainAdDesc.setText(ad.getDescription());//PP大广告的描述
        // Types 2, 3 and unknown values force the button visible with "查看详情"; type 4 reads "开始下载"
        // here and type 5 reads "立即拨打", with visibility unchanged.
        switch (ad.getInteractionType()) {
            case 2:
            case 3://打开网页
                bottomButtonText.setVisibility(View.VISIBLE);
                bottomButtonText.setText("查看详情");
                break;
            case 4://下载应用
                bottomButtonText.setText("开始下载");
                break;
            case 5://拨打电话
                bottomButtonText.setText("立即拨打");
                break;
            default:
                bottomButtonText.setVisibility(View.VISIBLE);
                bottomButtonText.setText("查看详情");
                break;
        }
        // Listeners are registered before the image request, so registration happens even if the
        // image later fails and the page closes.
        bindViewInteraction(ad);

        // getImageList() is called again for each access; only the first image is used, and no
        // image or an invalid first image closes the page.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            final TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Log.e("wsj", "TTSdkInsertActivity showAd: 插屏主图的宽：" + image.getWidth() + ",插屏主图的高：" + image.getHeight());
                // On success the resize and reveal are posted to mainHandler; on failure the page
                // closes.
                ImageLoader.getInstance().displayImage(image.getImageUrl(), mainAdImage, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        //绘制成功
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adjustImageSize(image);
                                totalContainer.setVisibility(View.VISIBLE);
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
        } else {
            finish();
        }

    }

    /**
     * 调整大图的尺寸
     */
    private void adjustImageSize(TTImage image) {
        //预留12dp边距
        int normalSpace = DisplayUtils.dp2px(appContext, 12.0F);
        //按照宽全屏，高等比缩放来计算宽高
        int newW = DisplayUtils.getScreenSize(appContext)[0] - normalSpace;
        // The width is the first element of getScreenSize minus 12dp, and the height is the image
        // height scaled by newW over the image width. For example, a 1080px screen at density 3
        // gives 36px of margin and newW = 1044, so a 1280x720 image gets 1044*720/1280 = 587 after
        // integer division. The product is taken before dividing so integer arithmetic keeps the
        // precision.
        int newH = image.getHeight();
        //获取最新的图片高度
        newH = (DisplayUtils.getScreenSize(appContext)[0] - normalSpace) * newH / image.getWidth();
        // New RelativeLayout params replace any rule-based placement the view had in the layout
        // file, and set a fixed pixel size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newW, newH);
        mainAdImage.setLayoutParams(layoutParams);
        // FIT_XY stretches the bitmap to exactly newW by newH; since that box keeps the image's
        // aspect ratio, the picture is not visibly distorted.
        mainAdImage.setAdjustViewBounds(true);
        mainAdImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 绑定view的交互
     */
    private void bindViewInteraction(TTNativeAd ad) {
        // The branch mirrors handleDgflyData's precedence: 2.0 data if present, otherwise 3.0
        // data, but only when adItemV3 has been set. If neither holds, nothing is registered.
        if(this.dataV2!=null){
            List<View> btnList = new ArrayList<>();
            if(dataV2.bbArea){
                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                btnList.add(totalContainer);
            }else {
                Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                btnList.add(bottomContainer);
            }
            List<View> creativeBtnList = new ArrayList<>();
            creativeBtnList.add(totalContainer);
            // totalContainer is both the container and the creative view, while btnList holds the
            // plain click target chosen by bbArea; each click callback reports and closes the
            // page.
            ad.registerViewForInteraction(totalContainer, btnList, creativeBtnList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    //上报点击
                    EventReporter.getInstance().report(dataV2.clickReports);
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    //上报点击
                    EventReporter.getInstance().report(dataV2.clickReports);
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.e("wsj", "TTSdkInsertActivity onAdShow: 插屏广告展示");
                    //上报展示
                    EventReporter.getInstance().report(dataV2.startReports);
                    // The page closes showDuration milliseconds after the show report, scheduled
                    // on mainHandler.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },dataV2.showDuration);
                }
            });
        }else{
            // adItemV3 is set in the 3.0 branch before the request, so it is non-null whenever
            // showAd runs for 3.0 data.
            if(this.dataV3!=null && adItemV3!=null){
                List<View> btnList = new ArrayList<>();
                if(adItemV3.getBbArea()){
                    Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                    btnList.add(totalContainer);
                }else {
                    Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                    btnList.add(bottomContainer);
                }
                List<View> creativeBtnList = new ArrayList<>();
                creativeBtnList.add(totalContainer);
                // Same wiring as the 2.0 branch, but it reports to the 3.0 click and show URLs.
                ad.registerViewForInteraction(totalContainer, btnList, creativeBtnList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                        //上报点击
                        EventReporter.getInstance().report(adItemV3.getClickReport());
                        finish();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        Log.e("wsj", "TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                        //上报点击
                        EventReporter.getInstance().report(adItemV3.getClickReport());
                        finish();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        Log.e("wsj", "TTSdkInsertActivity onAdShow: 插屏广告展示");
                        //上报展示
                        EventReporter.getInstance().report(adItemV3.getShowReport());
                        // The close delay comes from the 3.0 item's getDuration(), in
                        // milliseconds.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },adItemV3.getDuration());
                    }
                });
            }
        }

    }

    /**
     * 解析intent
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("wsj", "GdtSdkWifiActivity initIntent: intent传递为空");
            finish();
        }

        // The same string is handed to both parsers; whichever succeeds decides the data version,
        // and handleDgflyData prefers the 2.0 result if both parse.
        String dgfly = intent.getStringExtra("sdk_dgfly");
        dataV2 = AdConfig.parse(dgfly);
        dataV3 = BzyResponse.fromJson(dgfly);
        // finish() only asks the activity to close, so onCreate still goes on to handleDgflyData,
        // which then matches neither branch and does nothing.
        if (dataV2 == null && dataV3 == null) {
            //dgflyData解析出错，也无法进行下去
            Log.e("wsj", "GdtSdkWifiActivity initIntent: Dgfly解析出错");
            finish();
        }

    }

    /**
     * 初始化views
     */
    private void initViews() {

        // Every field used later is bound here, which is why onCreate calls this before reading
        // any data.
        totalContainer = (RelativeLayout) findViewById(R.id.sdk_wifi_total_container);
        healthDesc = (TextView) findViewById(R.id.sdk_wifi_health_desc);
        mainAdDesc = (TextView) findViewById(R.id.sdk_wifi_main_ad_desc);
        mainAdImage = (ImageView) findViewById(R.id.sdk_wifi_main_ad_img);

        bottomButtonText = (TextView) findViewById(R.id.pp_bottom_bottom_text);
        deleteImage = (ImageView) findViewById(R.id.sdk_wifi_delete_img);
        bottomContainer = (RelativeLayout) findViewById(R.id.sdk_wifi_bottom_bottom_rl_container);

        mainAdContainer = (RelativeLayout) findViewById(R.id.sdk_wifi_main_ad_container);

        //删除按钮的监听
        deleteImage.setOnClickListener(new View.OnClickListener() {
            // The delete icon closes the page without sending any report.
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
