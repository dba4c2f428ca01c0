/*
 * Shows one splash ad loaded through TTAdSdk, choosing between two payload formats that are both
 * parsed from the same intent JSON extra. onCreate sends a config whose company is "jrt-kp2" to
 * showBannerSplashAd; otherwise it sends the first item of the 3.0 response to showSdkSplashAd.
 * Both paths init the SDK, load the ad with a 2000 ms timeout and put the SDK's view in the
 * container. They also send EventReporter tracking reports and run their own CountdownTimer, whose
 * ticks relabel the skip text. Errors, timeouts, null or empty data, clicks, skips and the
 * countdown's end all call finish, and onDestroy cancels the timer and empties the container.
 */
package com.branebex.gdtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.CountdownTimer;

/**
 * Acts as its own countdown listener, so the timer created after a successful load calls onTick
 * and onFinish here.
 */
public class TTSdkSplashActivity extends Activity implements CountdownTimer.CountdownListener {

    /**
     * Intent extra key holding the JSON string that both the 2.0 and 3.0 parsers read.
     */
    public static final String SDK_DGFLY = "sdk_dgfly";
    /**
     * Application context rather than the activity, passed to SDK and reporter init and used for
     * the app name.
     */
    private Context appContext;

    private FrameLayout splashContainer;
    private ImageView splashImage;
    private TextView skipView;

    /**
     * Set only after an ad loads, so it stays null if the activity finishes earlier; onDestroy
     * checks for that.
     */
    private CountdownTimer countdownTimer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null with company "jrt-kp2" selects the 2.0 path, which then reads appId, posId,
     * showDuration and both report lists from it.
     */
    private AdConfig splashInfo; //2.0请求数据
    private BzyResponse sdkResponse; //3.0请求数据
    /**
     * First entry of sdkResponse.adList and the only ad item used; read by showSdkSplashAd and its
     * callbacks.
     */
    private AdItem2 adItem; //3.0请求数据
    /**
     * Created on either path only after TTAdSdk.init has run.
     */
    private TTAdNative ttAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttsdk_splash);
        appContext = this.getApplicationContext();

        // 初始化视图
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.jrtt_sdk_kp_skip_view);
        splashImage = (ImageView) findViewById(R.id.jrtt_sdk_kp_iv);

        Intent intent = getIntent();
        // A missing intent closes the activity at once, without loading any ad.
        if (intent != null) {
            String jsonStr = intent.getStringExtra(SDK_DGFLY);
            // Both parsers get the same string; the 2.0 check runs first, so the 3.0 result is
            // used only when the config is null or its company differs.
            splashInfo = AdConfig.parse(jsonStr);
            sdkResponse = BzyResponse.fromJson(jsonStr);

            //注意：Sdk的广告 company = jrt-kp2
            if (splashInfo != null && "jrt-kp2".equals(splashInfo.company)) {
                Log.e("sdklog", "TTSdkSplashActivity onCreate: 代表是今日头条sdk的banner广告");
                // 展示开屏广告
                showBannerSplashAd();
            } else {
                if (sdkResponse != null) { //3.0新的数据结构
                    Log.e("sdklog", "TTSdkSplashActivity onCreate: 是3.0新的数据结构");
                    // A null or empty list finishes the activity; otherwise only index 0 is shown,
                    // e.g. a list of three items shows the first and ignores the other two.
                    if (sdkResponse.adList == null || sdkResponse.adList.size() == 0) {
                        Log.e("sdklog", "TTSdkSplashActivity onCreate: 空的广告数据");
                        finish();
                    } else {
                        adItem = sdkResponse.adList.get(0);
                        showSdkSplashAd();
                    }
                } else { //传递的数据有误，关闭广告
                    Log.e("sdklog", "TTSdkSplashActivity onCreate: sdkResponse == null");
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * 3.0 path: configures the SDK with adItem's app id and loads the splash slot for its position
     * id, so adItem must already be set by onCreate.
     */
    private void showSdkSplashAd() {
        //上报环境初始化
        EventReporter.getInstance().init(appContext);
        // The reporter is initialised before the SDK here, the reverse of initSdk; either way it
        // is ready before any report call in the callbacks below.
        TTAdSdk.init(appContext, new TTAdConfig.Builder()
                .appId(adItem.getSdkAppid())
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(appContext.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false)             //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)  //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)// 是否支持多进程，true支持
                .build());

        ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        // 开屏广告参数设置
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkPosId())       //填广告位ID广告id（代码位id）
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)   //广告图片期望大小
                .build();

        // 执行广告加载
        int TOLERATE_TIME = 2000;    // 设置超时时间
        // The last argument is the load timeout in milliseconds; when it passes, onTimeout
        // finishes the activity instead of waiting longer.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("sdklog", "TTSdkSplashActivity onError: code = " + code + ",msg = " + message);
                finish();
            }

            @Override
            public void onTimeout() {
                // 超时回调
                Log.e("sdklog", "TTSdkSplashActivity onTimeout: 请求开屏广告超时");
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("sdklog", "TTSdkSplashActivity onSplashAdLoad: 开屏广告请求成功");
                // A null ad in the success callback is handled like a failed load.
                if (ad == null) {
                    Log.e("sdklog", "TTSdkSplashActivity onSplashAdLoad: ad = null");
                    finish();
                    return;
                }
                Log.e("sdklog", "TTSdkSplashActivity onSplashAdLoad: 3.0填充成功的上报");
                // Fill report, sent once per successful load before the view is attached; the 2.0
                // path sends no such report.
                EventReporter.getInstance().report(adItem.getSuccReport());

                //获取SplashView
                View view = ad.getSplashView();
                // The container and overlay views are revealed only here, so a failed load closes
                // the activity without ever showing them.
                splashContainer.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.VISIBLE);
                splashImage.setVisibility(View.VISIBLE);

                //把SplashView 添加到ViewGroup中
                splashContainer.removeAllViews();
                // Clearing first keeps exactly one splash view in the container.
                splashContainer.addView(view);
                //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
                ad.setNotAllowSdkCountdown();

                // With the SDK countdown turned off, this timer replaces it: it runs for the
                // item's duration, ticks every 1000, and its onFinish closes the activity.
                countdownTimer = new CountdownTimer(adItem.getDuration(), 1000);
                countdownTimer.setCountdownListener(TTSdkSplashActivity.this);
                countdownTimer.start();

                // The countdown label doubles as the skip button, since setNotAllowSdkCountdown
                // also hides the SDK's own.
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("sdklog", "TTSdkSplashActivity onAdClicked: 开屏广告被点击了");
                        // The click is reported before finish, so it is sent even though the
                        // activity then closes.
                        EventReporter.getInstance().report(adItem.getClickReport());
                        finish();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e("sdklog", "TTSdkSplashActivity onAdShow: 开屏广告展示");
                        // Show report for the 3.0 item.
                        EventReporter.getInstance().report(adItem.getShowReport());
                    }

                    @Override
                    public void onAdSkip() {
                        Log.e("sdklog", "TTSdkSplashActivity onAdSkip: 开屏广告跳过");
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("sdklog", "TTSdkSplashActivity onAdTimeOver: 倒计时结束");
                        finish();
                    }
                });
            }
        }, TOLERATE_TIME);
    }

    /**
     * Initialises the SDK from splashInfo and then the reporter; called only from the 2.0 path.
     */
    private void initSdk() {
        TTAdSdk.init(appContext, buildAdConfig());
        // 上报环境初始化
        EventReporter.getInstance().init(appContext);
    }

    //构建sdk的配置
    private TTAdConfig buildAdConfig() {
        // Reads splashInfo.appId, which relies on the non-null config that the 2.0 branch in
        // onCreate requires; the other settings match showSdkSplashAd.
        return new TTAdConfig.Builder()
                .appId(splashInfo.appId)
                .useTextureView(true)               //使用TextureView控件播放视频
                .appName(appContext.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false)             //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)  //是否在锁屏场景支持展示广告落地页
                .debug(false)                       //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)         // 是否支持多进程，true支持
                .build();
    }

    /**
     * 2.0 path: the same load-and-show flow as showSdkSplashAd, driven by splashInfo, with no fill
     * report and with its start and click report lists in place of the item getters.
     */
    private void showBannerSplashAd() {
        initSdk();

        ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        // 开屏广告参数设置
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashInfo.posId)       //填广告位ID广告id（代码位id）
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)   //广告图片期望大小
                .build();

        // Same 2000 ms load timeout as the 3.0 path.
        int TOLERATE_TIME = 2000;    // 设置超时时间

        // 执行广告加载
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("sdklog", "TTSdkSplashActivity onError: code = " + code + ",msg = " + message);
                finish();
            }

            @Override
            public void onTimeout() {
                // 超时回调
                Log.e("sdklog", "TTSdkSplashActivity onTimeout: 请求开屏广告超时");
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("sdklog", "TTSdkSplashActivity onSplashAdLoad: 开屏广告请求成功");
                if (ad == null) {
                    Log.e("sdklog", "TTSdkSplashActivity onSplashAdLoad: ad = null");
                    finish();
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                splashContainer.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.VISIBLE);
                splashImage.setVisibility(View.VISIBLE);

                //把SplashView 添加到ViewGroup中
                splashContainer.removeAllViews();
                splashContainer.addView(view);
                //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
                ad.setNotAllowSdkCountdown();

                // Countdown length comes from splashInfo.showDuration on this path.
                countdownTimer = new CountdownTimer(splashInfo.showDuration, 1000);
                countdownTimer.setCountdownListener(TTSdkSplashActivity.this);
                countdownTimer.start();

                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("sdklog", "TTSdkSplashActivity onAdClicked: 开屏广告被点击了");
                        // Click report list sent before closing.
                        EventReporter.getInstance().report(splashInfo.clickReports);
                        finish();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e("sdklog", "TTSdkSplashActivity onAdShow: 开屏广告展示");
                        // On show, the start report list is sent.
                        EventReporter.getInstance().report(splashInfo.startReports);
                    }

                    @Override
                    public void onAdSkip() {
                        Log.e("sdklog", "TTSdkSplashActivity onAdSkip: 开屏广告跳过");
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("sdklog", "TTSdkSplashActivity onAdTimeOver: 倒计时结束");
                        finish();
                    }
                });
            }
        }, TOLERATE_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish call from reaching this destroyed
        // activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (splashContainer != null) {
            // Detaches the SDK's splash view from the container.
            splashContainer.removeAllViews();
        }
        if (mainHandler != null) {
            // A null token removes every callback and message queued on this handler.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds by integer division: 3500 ms left shows "点击跳过 3", and anything under 1000
        // ms shows 0.
        skipView.setText(String.format("点击跳过 %d", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // The countdown's end closes the activity, the same as a skip or a click.
        finish();
    }

}
