/*
 * Shows one banner ad from the ByteDance open ad SDK in a full-screen activity, then closes
 * itself. onCreate parses a JSON string extra in two formats. An older config whose company is
 * "jrt-banner" goes through loadBannerFromConfig; otherwise the first entry of the newer
 * response's ad list goes through loadAdItem. Both paths initialise the SDK and EventReporter,
 * request a 640x100 banner, put the returned view in the container, report show and click events
 * from the parsed data, and finish on error, on click, or a set delay after showing. The shared
 * main-thread handler holds that delayed finish, and onDestroy clears it.
 */
package com.branebex.gdtsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;

/**
 * Fields are filled in onCreate and then read by the SDK callbacks, so each load path relies on
 * onCreate having set the data it uses (adConfig or adItem) before the request starts.
 */
public class TTSdkBannerActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller passes the JSON string; both parsers in onCreate
     * read this same string.
     */
    public static final String SDK_DGFLY = "sdk_dgfly";
    private FrameLayout bannerContainer;
    private TTAdNative adNative;
    /**
     * Bound to the main looper so the delayed finish posted from onAdShow runs on the UI thread;
     * onDestroy removes whatever is still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdConfig adConfig;
    private boolean loaded = false;
    private BzyResponse sdkResponse;
    /**
     * Application context used for SDK and reporter init and for the package name; the activity
     * itself is passed where the SDK needs an activity (createAdNative,
     * requestPermissionIfNecessary).
     */
    private Context context;
    private AdItem2 adItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //setContentView()方法之前写
        setContentView(R.layout.activity_ttsdk_banner);     //绑定布局文件
        context = getApplicationContext();
        bannerContainer = (FrameLayout) this.findViewById(R.id.banner_container);
        //8.获取传递进来数据
        Intent intent = getIntent();
        if (intent != null) {
            String sdkResponseStr = intent.getStringExtra(SDK_DGFLY);
            // The same string is parsed in both formats, and the check below decides which result
            // is used.
            adConfig = AdConfig.parse(sdkResponseStr);       //将json转为bean类对象
            sdkResponse = BzyResponse.fromJson(sdkResponseStr);
            // The old format wins whenever its company is "jrt-banner", even if the new format
            // also parsed; calling equals on the literal makes a null company count as a mismatch
            // instead of throwing. A parsed config with any other company falls through to the new
            // format.
            if (adConfig != null && "jrt-banner".equals(adConfig.company)) {                  //老数据结构，jrt-banner 是根据company来的
                //9.根据传递进来数据来加载指定平台的广告
                Log.e("adlog", "TTSdkBannerActivity onCreate: 代表是今日头条sdk的banner广告");
                loadBannerFromConfig();
            } else if (sdkResponse != null) {                                               //新数据结构，3.0的
                Log.e("adlog", "TTSdkBannerActivity onCreate: 需要适配3.0的数据结构");
                // A missing or empty ad list closes the activity before any SDK call is made.
                if (sdkResponse.adList == null || sdkResponse.adList.size() == 0) {
                    Log.e("adlog", "TTSdkBannerActivity onCreate: 空的数据结构");
                    finish();                                                                      //关闭页面
                } else {
                    // Only the first item is used; any further items in the list are ignored.
                    adItem = sdkResponse.adList.get(0);
                    loadAdItem();
                }
            } else {
                Log.e("adlog", "TTSdkBannerActivity onCreate: sdkResponse == null");
                finish();                                                                      //关闭页面
            }
        } else {
            finish();                                                                      //关闭页面
        }
    }

    //更新3.0版本的新数据结构
    private void loadAdItem() {
        // The reporter is initialised before the request because every callback below reports
        // through it.
        EventReporter.getInstance().init(context);

        //STEP2:请求广告
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(adItem.getSdkAppid())//广告平台的广告源 appid
                .useTextureView(true) //使用TextureView播放视频广告
                .appName(context.getPackageName())//用于标示该appid属于哪个应用
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(false)  //消息通知样式广告的开关
                .allowShowPageWhenScreenLock(true) //落地页是否允许在锁屏页展示
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3)  //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
        // The SDK is initialised with this item's appid before the ad manager is fetched and used
        // for the native loader and the permission request.
        TTAdSdk.init(context, ttAdConfig);
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        //step3:创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkPosId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)         //期望广告view的size
                .build();
        // Every failure branch in this listener ends in finish, so the activity never stays open
        // without a banner.
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("adlog", "TTSdkBannerActivity onError: code = " + i + ", msg = " + s);
                bannerContainer.removeAllViews();
                finish();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // A null ad is treated like an error; the fill report below is sent only after
                // this check.
                if (ttBannerAd == null) {
                    Log.e("adlog", "TTSdkBannerActivity onBannerAdLoad: ttBannerAd = null");
                    finish();
                } else {
                    Log.e("adlog", "TTSdkBannerActivity onBannerAdLoad: 填充成功的上报3.0");
                    // The fill report is sent before the view is checked, so a load with a null
                    // banner view is still reported as filled.
                    EventReporter.getInstance().report(adItem.getSuccReport());
                    View bannerView = ttBannerAd.getBannerView();
                    if (bannerView == null) {
                        Log.e("adlog", "TTSdkBannerActivity onBannerAdLoad: bannerView = null");
                        finish();
                        return;
                    }
                    // The container is cleared first so it never holds more than this one banner
                    // view.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerView);
                    ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.e("adlog", "TTSdkBannerActivity onAdClicked: 广告被点击");
                            EventReporter.getInstance().report(adItem.getClickReport());
                            // A click reports and then closes the activity immediately, without
                            // waiting for the show duration.
                            finish();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.e("adlog", "TTSdkBannerActivity onAdShow: banner广告展示");

                            EventReporter.getInstance().report(adItem.getShowReport());                   //广告开始展示时，进行上报

                            //在给定的广告展示时间minimumTime之后销毁广告，释放资源
                            long minimumTime = adItem.getDuration();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, minimumTime);
                        }
                    });
                    // Download events on this ad are only logged; they do not change state or
                    // close the activity.
                    bindDownloadListener(ttBannerAd);
                }
            }
        });
    }

    //SDK的初始化(单例的方式)
    private void initSdk() {
        // Used only by the old-format path; buildAdConfig reads adConfig.appId, which is safe to
        // reach here because this path runs only when adConfig is non-null.
        TTAdSdk.init(context, buildAdConfig());
        //获取广告事件上报的单例对象
        EventReporter.getInstance().init(context);
    }

    /**
     * Same options as the builder in loadAdItem, except the appid comes from the old-format
     * config.
     */
    private TTAdConfig buildAdConfig() {
        return new TTAdConfig.Builder()
                .appId(adConfig.appId)                                                        //广告源头的appId
                .useTextureView(true)                                          //使用TextureView控件播放视频
                .appName(context.getPackageName())                           //APP的名字
                .titleBarTheme(1)             //落地页主题
                .allowShowNotify(false)            //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)                 //是否在锁屏场景支持展示广告落地页
                .debug(false)                     //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3)      //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * Old-format path: the same steps as loadAdItem, with the appid, slot id, report data and
     * duration taken from adConfig, and no fill report on load.
     */
    private void loadBannerFromConfig() {
        initSdk();
        //step2:创建广告位管理AdNative,实例化广告加载类
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        //step3:创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.posId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)         //期望广告view的size
                .build();

        //step4:请求广告，对请求回调的广告作渲染处理
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("adlog", "TTSdkBannerActivity onError: code = " + i + ", msg = " + s);
                bannerContainer.removeAllViews();
                finish();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // Returning here keeps the view lookup below from running on a null ad.
                if (ttBannerAd == null) {
                    Log.e("adlog", "TTSdkBannerActivity onBannerAdLoad: ttBannerAd = null");
                    finish();
                    return;
                }
                View bannerView = ttBannerAd.getBannerView();
                if (bannerView == null) {
                    Log.e("adlog", "TTSdkBannerActivity onBannerAdLoad: bannerView = null");
                    finish();
                    return;
                }
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerView);
                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("adlog", "TTSdkBannerActivity onAdClicked: 广告被点击");
                        //广告被点击时，进行上报
                        EventReporter.getInstance().report(adConfig.clickReports);
                        finish();                                                       //广告被点击了，当前banner广告的窗口应该被销毁
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e("adlog", "TTSdkBannerActivity onAdShow: banner广告展示");

                        EventReporter.getInstance().report(adConfig.startReports);                   //广告开始展示时，进行上报

                        //在给定的广告展示时间minimumTime之后销毁广告，释放资源
                        long minimumTime = adConfig.showDuration;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, minimumTime);


                    }
                });

                // Attached after the interaction listener; it affects only logging.
                bindDownloadListener(ttBannerAd);                                                           //广告中含有下载类型的数据
            }
        });
    }


    //广告的点击下载类型时候，一系列的事件回调处理
    private void bindDownloadListener(TTBannerAd ttBannerAd) {
        // All six callbacks only log, so download progress or failure never ends the activity.
        ttBannerAd.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                Log.e("adlog", "TTSdkBannerActivity onIdle: 点击图片开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("adlog", "TTSdkBannerActivity onDownloadActive: 下载中。。。 + totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("adlog", "TTSdkBannerActivity onDownloadPaused: 下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("adlog", "TTSdkBannerActivity onDownloadFailed: 下载失败");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e("adlog", "TTSdkBannerActivity onDownloadFinished: 下载完成，可以开始安装了 fileName = " + fileName + ",appName = " + appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e("adlog", "TTSdkBannerActivity onInstalled: 安装完成，可以执行激活操作");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("adlog", "TTSdkBannerActivity onDestroy: ");
        // The container can be null if the activity is destroyed before setContentView and
        // findViewById have run, hence the check.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (handler != null) {
            // A null token removes all pending callbacks and messages, so a delayed finish queued
            // in onAdShow cannot run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
