/*
 * Shows one ad from the ad SDK in a fullscreen activity, chosen by a JSON string passed in the
 * launching intent under SDK_DGFLY. onCreate parses that string as an AdConfig first; only if that
 * yields null does it use the BzyResponse parse and take its first AdItem2. Because every later
 * branch tests legacyData before adData, a non-null legacy payload always wins. The ad type string
 * routes to one of four loaders (splash, banner, interstitial, native), each building an SDK
 * object from the app id and position id and wiring callbacks that send report lists through
 * EventReporter. Callbacks end in finish(), either at once on failure, click or close, or through
 * a delayed Runnable on the main-thread handler that onDestroy clears.
 */
package com.branebex.gdtsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.gdtsdk.util.ContextImageDownloader;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.report.EventReporter;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Handles the splash and native listener callbacks itself, so loadSplashAd and loadNativeAd pass
 * this as their listener and the overrides below serve both request kinds.
 */
public class GdtSdkActivity extends AppCompatActivity implements NativeAD.NativeAdListener, SplashADListener {

    /**
     * Intent extra key whose string value holds the ad JSON read in onCreate; a launcher must put
     * the payload under exactly this key.
     */
    public static final String SDK_DGFLY = "sdk_dgfly";
    private static final String TAG = "GdtSdk";
    // 腾讯广告的容器
    private ViewGroup splashContainer;
    /**
     * Countdown label handed to SplashAD as its skip view; onADTick rewrites its text on every
     * tick.
     */
    private TextView skipView;
    /**
     * No load method is called on it after construction.
     */
    private SplashAD splashAD;

    // 原生广告View
    private RelativeLayout xxContainer;
    /**
     * Native ad views, filled by onADLoaded from the first loaded ad; their container stays GONE
     * until the main image finishes loading.
     */
    private ImageView xxMainImg;
    private ImageView xxLogoImg;
    private TextView xxTitleText;
    private TextView xxDescText;
    private Button xxActionButton;
    private ImageView xxCloseImg;

    /**
     * First entry of the loaded native list, set in onADLoaded and read later by buildActionText,
     * onADStatusChanged and the click listeners, so those run only after a successful load.
     */
    private NativeADDataRef nativeAdData;
    private NativeAD nativeAD;

    // banner 容器
    private ViewGroup bannerContainer;
    /**
     * Created in loadBannerAd and destroyed by releaseAds.
     */
    private BannerView bannerView;
    /**
     * Close control made visible only on the list-format banner path; its click finishes the
     * activity.
     */
    private ImageView bannerCloseImg;

    //插屏广告
    private InterstitialAD interstitialAD;
    /**
     * Bound to the main looper so the delayed finish() Runnables run on the UI thread; onDestroy
     * removes all of them, so no timer fires after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Order matters: the reporter and image loader are set up before any ad can call back, and
     * views are bound before releaseAds touches the containers, whose fields are null until
     * bindViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the ad covers the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gdt_sdk);
        // 先初始化事件上报相关
        EventReporter.getInstance().init(getApplicationContext());
        // 初始化图片加载的框架
        initImageLoader(getApplicationContext());
        // 绑定视图
        bindViews();
        // 移除容器中没有用的视图
        releaseAds();
        // 得到Intent传递给进来的数据
        Intent intent = getIntent();
        // With no intent nothing is shown and the activity closes at once.
        if (intent != null) {
            // The same string is parsed twice, once per format, and both results are kept in
            // fields.
            String adData = intent.getStringExtra(SDK_DGFLY);
            // 先解析为2.0的数据结构
            legacyData = AdConfig.parse(adData);
            // 之后再解析为3.0的数据结构
            sdkResponse = BzyResponse.fromJson(adData);
            // The legacy format takes precedence: if AdConfig.parse returns an object, sdkResponse
            // is ignored even when it also parsed.
            if (legacyData != null) {
                // 2.0老版本数据
                Log.e(TAG, "GdtSdkActivity onCreate: 2.0老的数据结构");
                renderLegacyAd();
            } else {
                // 3.0新版本的数据结构
                if (sdkResponse != null) {
                    Log.e(TAG, "GdtSdkActivity onCreate: 3.0新的数据结构");
                    // A null list and an empty list both end the activity; items after index 0 are
                    // ignored, so a list of three ads shows only the first.
                    if (sdkResponse.adList != null && sdkResponse.adList.size() != 0) {
                        // 只取第一个广告数据
                        this.adData = sdkResponse.adList.get(0);
                        // 2.0和 3.0的数据结构需要分开渲染
                        renderAd();
                    } else {
                        Log.e(TAG, "GdtSdkActivity onCreate: 空的广告数据");
                        finish();
                    }
                } else {
                    Log.e(TAG, "GdtSdkActivity onCreate: sdkResponse == null");
                    finish();
                }
            }
        } else {
            // 没有传递过来数据的话，直接关闭掉当前的Activity
            finish();
        }
    }



    /**
     * 初始化universal-image-loader的框架
     */
    private void initImageLoader(Context context) {
        // The true argument asks for the external cache directory when it is available, falling
        // back to internal storage otherwise.
        File cacheDir = StorageUtils.getCacheDirectory(context, true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Configures the loader used for native ad images: memory cache capped at 20 percent of
        // app memory with decoded sizes limited to the screen, disk files named by MD5 and kept
        // 120 seconds, newest requests served first, and cached images decoded on three threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new ContextImageDownloader(context))
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheExtraOptions(metrics.widthPixels, metrics.heightPixels)
                .memoryCacheSizePercentage(20)
                .diskCache(new LimitedAgeDiskCache(cacheDir, 120))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .taskExecutorForCachedImages((Executors.newFixedThreadPool(3)))
                .build();
        // ImageLoader is a process-wide singleton; init runs on every onCreate, and the library
        // keeps the first configuration when it is already initialised.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Parsed legacy payload; when non-null, every loader and callback reads ids, report lists and
     * showDuration from it.
     */
    private AdConfig legacyData;
    /**
     * Parsed list-format payload; only the first item of its adList is used, copied into adData.
     */
    private BzyResponse sdkResponse;

    /**
     * 2.0 的广告渲染
     */
    private void renderLegacyAd() {
        // An unknown company string matches no case and closes the activity.
        switch (legacyData.company) {
            // Type strings must match exactly, case included; renderAd routes on the same four
            // strings.
            case "gdt-splash":
                // 处理广点通的开屏广告
                loadSplashAd();
                break;
            case "gdt-banner":
                // 处理广点通的banner广告
                loadBannerAd();
                break;
            case "gdt-insert":
                // 处理广点通的插屏广告
                loadInterstitialAd();
                break;
            case "gdt-xx_native":
                // 处理广点通信息流广告
                loadNativeAd();
                break;

            default:
                finish();
                break;
        }
    }

    /**
     * Item chosen from sdkResponse; read only when legacyData is null, since every branch tests
     * legacyData first.
     */
    private AdItem2 adData;

    /**
     * 3.0 的广告数据渲染
     */
    private void renderAd() {
        // Same routing as renderLegacyAd but keyed on getSdkCo(); any other value, for example
        // "gdt-video", reaches default and finishes.
        switch (adData.getSdkCo()) {
            case "gdt-splash":
                // 处理广点通的开屏广告
                loadSplashAd();
                break;
            case "gdt-banner":
                // 处理广点通的banner广告
                loadBannerAd();
                break;
            case "gdt-insert":
                // 处理广点通的插屏广告
                loadInterstitialAd();
                break;
            case "gdt-xx_native":
                // 处理广点通的信息流广告
                loadNativeAd();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 加载信息流广告
     */
    private void loadNativeAd() {
        // Only one branch runs, because onCreate routes here with either legacyData or adData set;
        // the count of 1 requests a single ad, matching onADLoaded's use of index 0.
        Log.e(TAG, "GdtTestActivity handlerGdtSdkXXData: load广点通信息流广告");
        if (legacyData != null) {
            // Passing this sends results back through onADLoaded, onADStatusChanged and onADError.
            nativeAD = new NativeAD(this, legacyData.appId, legacyData.posId, this);
            nativeAD.loadAD(1);
        } else if (adData != null) {
            nativeAD = new NativeAD(this, adData.getSdkAppid(), adData.getSdkPosId(), this);
            nativeAD.loadAD(1);
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // 显示开屏广告的容器
        splashContainer.setVisibility(View.VISIBLE);
        Log.e(TAG, "GdtTestActivity handlerGdtSdkSplashData: 开始去请求开屏广告");
        skipView.setVisibility(View.VISIBLE);
        if (legacyData != null) {
            // Passing this routes splash events to onADPresent, onADTick, onADClicked,
            // onADDismissed and onNoAD.
            splashAD = new SplashAD(this, splashContainer, skipView, legacyData.appId, legacyData.posId, this, 0);
        } else if (adData != null) {
            splashAD = new SplashAD(this, splashContainer, skipView, adData.getSdkAppid(), adData.getSdkPosId(), this, 0);

        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd() {
        // Any earlier interstitial is closed and destroyed first so its popup and listener do not
        // outlive the new one.
        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        Log.e(TAG, "GdtSdkActivity handlerGdtSdkIndertData: 开始展示插屏广告");
        if (legacyData != null) {
            interstitialAD = new InterstitialAD(this, legacyData.appId, legacyData.posId);
            // Callback flow: onADReceive sends fill and start reports and calls show(); onADOpened
            // schedules cleanup and finish after showDuration milliseconds; a click, close or
            // no-fill finishes at once.
            interstitialAD.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.e(TAG, "GdtTestActivity onADReceive: 插屏广告加载完毕，此回调后才可以调用show方法");
                    // 广告数据加载成功，上报数据
                    EventReporter.getInstance().report(legacyData.successReports);
                    EventReporter.getInstance().report(legacyData.startReports);
                    // show() is valid only after onADReceive, which is why it is called here
                    // rather than right after loadAD.
                    interstitialAD.show();

                }

                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, "GdtTestActivity onNoAD: 插屏广告加载失败，code = " + error.getErrorCode() + ",msg = " + error.getErrorMsg());
                    finish();
                }

                @Override
                public void onADOpened() {
                    super.onADOpened();
                    Log.e(TAG, "GdtTestActivity onADOpened: 插屏广告展开");
                    // The delay starts when the popup opens, not when loading began; a
                    // showDuration of 5000 keeps the ad up about five seconds after opening.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 展示完成之后释放掉插屏广告
                            if (interstitialAD != null) {
                                interstitialAD.closePopupWindow();
                                interstitialAD.destroy();
                                interstitialAD = null;
                            }
                            finish();
                        }
                    }, legacyData.showDuration);
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    Log.e(TAG, "GdtTestActivity onADExposure: 插屏广告曝光");
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    EventReporter.getInstance().report(legacyData.clickReports);
                    Log.e(TAG, "GdtTestActivity onADClicked: 插屏广告点击");
                    // Finishing on click closes this activity right after the click is reported.
                    finish();

                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    Log.e(TAG, "GdtTestActivity onADClosed: 插屏广告销毁");
                    finish();
                }
            });
            // Loading is asynchronous; nothing appears until onADReceive fires.
            interstitialAD.loadAD();
        } else if (adData != null) {
            // Same flow as the legacy branch, with ids, reports and duration taken from adData
            // instead.
            interstitialAD = new InterstitialAD(this, adData.getSdkAppid(), adData.getSdkPosId());
            interstitialAD.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.e(TAG, "GdtTestActivity onADReceive: 插屏广告加载完毕，此回调后才可以调用show方法");
                    // 广告数据加载成功，上报数据
                    EventReporter.getInstance().report(adData.getSuccReport());
                    EventReporter.getInstance().report(adData.getShowReport());
                    interstitialAD.show();

                }

                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, "GdtTestActivity onNoAD: 插屏广告加载失败，code = " + error.getErrorCode() + ",msg = " + error.getErrorMsg());
                    finish();
                }

                @Override
                public void onADOpened() {
                    super.onADOpened();
                    Log.e(TAG, "GdtTestActivity onADOpened: 插屏广告展开");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 展示完成之后释放掉插屏广告
                            if (interstitialAD != null) {
                                interstitialAD.closePopupWindow();
                                interstitialAD.destroy();
                                interstitialAD = null;
                            }
                            finish();
                        }
                    }, adData.getDuration());
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    Log.e(TAG, "GdtTestActivity onADExposure: 插屏广告曝光");
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    EventReporter.getInstance().report(adData.getClickReport());
                    Log.e(TAG, "GdtTestActivity onADClicked: 插屏广告点击");
                    finish();

                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    Log.e(TAG, "GdtTestActivity onADClosed: 插屏广告销毁");
                    finish();
                }
            });
            interstitialAD.loadAD();
        }

    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        Log.e(TAG, "GdtSdkActivity handlerGdtSdkBannerData: 需要展示广点通的banner广告");
        if (legacyData != null) {
            // ADSize.BANNER selects the standard banner size.
            bannerView = new BannerView(this, ADSize.BANNER, legacyData.appId, legacyData.posId);
            // 设置不轮播
            bannerView.setRefresh(0);
            // On the legacy path fill and start reports go out together on receive, and exposure
            // arms the close timer.
            bannerView.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, "GdtSdkActivity onNoAD: ErrorCode = " + error.getErrorCode() + ",msg = " + error.getErrorMsg());
                    finish();
                }

                @Override
                public void onADExposure() {
                    // Each exposure posts another timer; whichever fires first finishes the
                    // activity.
                    super.onADExposure();
                    Log.e(TAG, "GdtSdkActivity onADExposure: banner曝光时的回调");
                    // banner 曝光之后的线程中关闭自身
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, legacyData.showDuration);
                }

                @Override
                public void onADReceiv() {
                    Log.e(TAG, "GdtSdkActivity onADReceiv: banner加载成功的回调");
                    // 广告数据加载成功，上报数据
                    EventReporter.getInstance().report(legacyData.successReports);
                    EventReporter.getInstance().report(legacyData.startReports);
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    Log.e(TAG, "GdtSdkActivity onADClicked: banner被点击了");
                    EventReporter.getInstance().report(legacyData.clickReports);
                    // 点击banner的时候，退出页面
                    finish();
                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    Log.e(TAG, "GdtSdkActivity onADClosed: banner广告销毁");
                    finish();
                }
            });
            // The view is attached and the container shown before loadAD, so the banner renders
            // into a visible container.
            bannerContainer.addView(bannerView);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerView.loadAD();
        } else if (adData != null) {
            // The list-format path differs in timing: fill is reported on receive, the show report
            // only on exposure, and the close image is made visible.
            bannerView = new BannerView(this, ADSize.BANNER, adData.getSdkAppid(), adData.getSdkPosId());
            // 设置不轮播
            bannerView.setRefresh(0);
            bannerView.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, "GdtSdkActivity onNoAD: ErrorCode = " + error.getErrorCode() + ",msg = " + error.getErrorMsg());
                    finish();
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    Log.e(TAG, "GdtSdkActivity onADExposure: banner曝光时的回调");
                    // The show report is sent at exposure here, whereas the legacy path sends its
                    // start list at receive time.
                    EventReporter.getInstance().report(adData.getShowReport());
                    // banner 曝光之后的线程中关闭自身
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, adData.getDuration());
                }

                @Override
                public void onADReceiv() {
                    Log.e(TAG, "GdtSdkActivity onADReceiv: banner加载成功的回调");
                    Log.e(TAG, "GdtSdkActivity onADReceiv: 上报3.0填充成功");
                    // 广告数据加载成功，上报数据
                    EventReporter.getInstance().report(adData.getSuccReport());
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    Log.e(TAG, "GdtSdkActivity onADClicked: banner被点击了");
                    EventReporter.getInstance().report(adData.getClickReport());
                    // 点击banner的时候，退出页面
                    finish();
                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    Log.e(TAG, "GdtSdkActivity onADClosed: banner广告销毁");
                    finish();
                }
            });
            bannerContainer.addView(bannerView);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerCloseImg.setVisibility(View.VISIBLE);
            bannerView.loadAD();
        }
    }

    /**
     * 绑定View的点击事件
     */
    private void bindViews() {
        // Looks up every ad view once; each id must exist in activity_gdt_sdk, since the fields
        // are dereferenced without null checks here and in releaseAds.
        bannerContainer = (ViewGroup) this.findViewById(R.id.gdt_sdk_banner_container);
        bannerCloseImg = (ImageView) this.findViewById(R.id.sdk_gdt_banner_delete_img);
        splashContainer = (ViewGroup) this.findViewById(R.id.gdt_sdk_splash_container);
        skipView = (TextView) this.findViewById(R.id.skip_view);
        xxContainer = (RelativeLayout) this.findViewById(R.id.sdk_gdt_xx_rl_container);
        xxMainImg = (ImageView) this.findViewById(R.id.sdk_gdt_xx_main_img);
        xxLogoImg = (ImageView) this.findViewById(R.id.sdk_gdt_xx_logo_img);
        xxTitleText = (TextView) this.findViewById(R.id.sdk_gdt_xx_adname_text);
        xxDescText = (TextView) this.findViewById(R.id.sdk_text_ad_desc_gdt_xx);
        xxActionButton = (Button) this.findViewById(R.id.sdk_btn_ad_gdt_xx);
        xxCloseImg = (ImageView) this.findViewById(R.id.sdk_gdt_xx_delete_img);
        // The native close icon ends the activity without sending any report.
        xxCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "GdtTestActivity onClick: 点击了关闭按钮，");
                finish();
            }
        });
        // The banner close image likewise finishes without a report.
        bannerCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "GdtSdkActivity onClick: 点击了banner的关闭按钮");
                // 点击banner关闭按钮，直接关闭当前的Activity
                finish();
            }
        });
    }

    /**
     * 隐藏不用的视图
     */
    private void releaseAds() {
        // Works with nothing loaded: SDK objects are null-checked and the containers are emptied
        // and hidden. Called in onCreate so every ad area starts hidden, and in onDestroy to free
        // the banner and interstitial.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
            interstitialAD.destroy();
            interstitialAD = null;
        }

        // removeAllViews also detaches a banner view added by loadBannerAd.
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);

        // Clears whatever the splash ad placed into its container.
        splashContainer.removeAllViews();
        splashContainer.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);

        // The native container is only hidden, not emptied, because its children are the bound
        // layout views reused by onADLoaded.
        xxContainer.setVisibility(View.GONE);
        bannerCloseImg.setVisibility(View.GONE);
    }


    /**
     * Splash end callback; closes the activity.
     */
    @Override
    public void onADDismissed() {
        Log.e(TAG, "GdtTestActivity onADDismissed: ");
        finish();
    }

    /**
     * No-fill callback for requests that pass this as listener; logs the SDK code and message and
     * closes.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.e(TAG, "GdtTestActivity onNoAD: code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
        finish();
    }

    /**
     * The legacy path reports only its start list here, while the list format sends both fill and
     * show reports, as this class has no separate splash receive callback.
     */
    @Override
    public void onADPresent() {
        Log.e(TAG, "GdtTestActivity onADPresent: ");
        // 展现开屏广告，上报数据
        if (legacyData != null) {
            EventReporter.getInstance().report(legacyData.startReports);

        } else if (adData != null) {
            // 广告成功加载上报
            EventReporter.getInstance().report(adData.getSuccReport());
            EventReporter.getInstance().report(adData.getShowReport());
        }
    }

    /**
     * Splash click: sends the click list of whichever payload is active, then closes.
     */
    @Override
    public void onADClicked() {
        Log.e(TAG, "GdtTestActivity onADClicked: 开屏广告点击");
        if (legacyData != null) {
            EventReporter.getInstance().report(legacyData.clickReports);
        } else if (adData != null) {
            EventReporter.getInstance().report(adData.getClickReport());
        }
        finish();
    }

    @Override
    public void onADTick(long l) {
        // l is the remaining time in milliseconds, rounded to whole seconds; 2600 becomes 2.6 and
        // rounds to 3, so the label reads 点击跳过 3.
        skipView.setText(String.format("点击跳过 %d", Math.round(l / 1000f)));
    }

    /**
     * No report is sent on splash exposure; showing is reported in onADPresent.
     */
    @Override
    public void onADExposure() {
        Log.e(TAG, "GdtTestActivity onADExposure: ");
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null or empty list closes the activity; otherwise only index 0 is shown.
        if (list != null && list.size() > 0) {
            nativeAdData = list.get(0);
            Log.e(TAG, "GdtTestActivity onADLoaded: 广点通原生自渲染广告加载成功");
            final String logoImgUrl = nativeAdData.getIconUrl();
            final String mainImgUrl = nativeAdData.getImgUrl();
            final String title = nativeAdData.getTitle();
            String desc = nativeAdData.getDesc();
            Log.e(TAG, "GdtTestActivity onADLoaded: logoImgUrl = " + logoImgUrl + ", mainImgUrl = " + mainImgUrl + ",标题 = " + title + ",描述= " + desc);
            xxTitleText.setText(title);
            xxDescText.setText(desc);
            // Button text reflects the app status at load time; see buildActionText.
            xxActionButton.setText(buildActionText());
            if (legacyData != null) {
                // Legacy path reports fill here and its start list later, once the main image is
                // shown.
                EventReporter.getInstance().report(legacyData.successReports);
            } else if (adData != null) {
                Log.e(TAG, "GdtSdkActivity onADLoaded: 填充成功的上报3.0");
                EventReporter.getInstance().report(adData.getSuccReport());
            }
            // 在加载图片完成之后，添加到广告容器中
            ImageLoader.getInstance().displayImage(logoImgUrl, xxLogoImg);
            ImageLoader.getInstance().displayImage(mainImgUrl, xxMainImg, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View v, Bitmap bitmap) {
                    // Runs after the bitmap is set: the container is revealed and exposure passed
                    // to the SDK before the show report and the close timer.
                    xxContainer.setVisibility(View.VISIBLE);
                    // 设置广告的曝光的View
                    nativeAdData.onExposured(xxContainer);
                    // 广告曝光之后，上报数据并且延时关闭广告
                    if (legacyData != null) {
                        EventReporter.getInstance().report(legacyData.startReports);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, legacyData.showDuration);
                    } else if (adData != null) {
                        EventReporter.getInstance().report(adData.getShowReport());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, adData.getDuration());

                    }
                }

                // A failed main image closes the activity; a failed logo does not.
                @Override
                public void onLoadingFailed(String s, View v, FailReason failReason) {
                    // 在广告加载失败的时候，关闭自身
                    finish();
                }
            });
            // bbArea picks the click target: true makes the whole container clickable, false only
            // the action button; either way a click reports, hands the view to the SDK and
            // finishes.
            if (legacyData != null) {
                // 绑定点击事件，点击事件的响应区域
                if (legacyData.bbArea) {
                    // 设置整个可点击
                    Log.e(TAG, "GdtSdkActivity onADLoaded: 表示全局可点击");
                    xxContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().report(legacyData.clickReports);
                            nativeAdData.onClicked(v);
                            finish();
                        }
                    });
                } else {
                    // 只设置底部的按钮可点击，其他的按钮不可点击
                    xxActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "GdtTestActivity onClick: 点击了底部的按钮");
                            EventReporter.getInstance().report(legacyData.clickReports);
                            nativeAdData.onClicked(v);
                            finish();
                        }
                    });
                }
            } else if (adData != null) {
                // Same click rule for the list format, read through getBbArea().
                if (adData.getBbArea()) {
                    // 设置整个可点击
                    Log.e(TAG, "GdtSdkActivity onADLoaded: 表示全局可点击");
                    xxContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().report(adData.getClickReport());
                            nativeAdData.onClicked(v);
                            finish();
                        }
                    });
                } else {
                    // 只设置底部的按钮可点击，其他的按钮不可点击
                    xxActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "GdtTestActivity onClick: 点击了底部的按钮");
                            EventReporter.getInstance().report(adData.getClickReport());
                            nativeAdData.onClicked(v);
                            finish();
                        }
                    });
                }
            }
        } else {
            Log.e(TAG, "GdtSdkActivity onADLoaded: 请求到的广告数据是空的");
            finish();
        }
    }


    /**
     * Only logs the status codes 0, 1, 2, 4 and 8, reading nativeAdData rather than adItem; the
     * button text is set once in onADLoaded.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef adItem) {
        Log.e(TAG, "GdtTestActivity onADStatusChanged: 设置按钮的文字");
        if (nativeAdData.getAPPStatus() == 0) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置:点击下载");
        } else if (nativeAdData.getAPPStatus() == 1) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击启动");
        } else if (nativeAdData.getAPPStatus() == 2) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击更新");
        } else if (nativeAdData.getAPPStatus() == 4) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 下载中：" + nativeAdData.getProgress() + "%");
        } else if (nativeAdData.getAPPStatus() == 8) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置：下载完成");
        }
    }

    /**
     * Any error on the native item closes the activity.
     */
    @Override
    public void onADError(NativeADDataRef adItem, AdError error) {
        Log.e(TAG, "GdtTestActivity onADError: code = " + error.getErrorCode() + ",msg = " + error.getErrorMsg());
        // 在加载数据失败的时候，进行关闭
        finish();
    }

    /**
     * 根据广告和应用的状态生成按钮的文字
     */
    private String buildActionText() {
        // Returns a placeholder when no ad is loaded and 查看详情 for non-app ads; otherwise maps
        // status 0 to download, 1 launch, 2 update, 4 downloading, 8 done, 16 retry, and anything
        // else to 查看详情.
        if (null == nativeAdData) {
            return "……";
        }

        if (!nativeAdData.isAPP()) {
            return "查看详情";
        }
        String ACTION_TITLE;
        switch (nativeAdData.getAPPStatus()) {
            case 0:
                ACTION_TITLE = "点击下载";
                break;
            case 1:
                ACTION_TITLE = "点击启动";
                break;
            case 2:
                ACTION_TITLE = "点击更新";
                break;
            case 4:
                int progress = nativeAdData.getProgress();
                // The percent is appended only when positive: progress 37 gives 下载中37%, progress 0
                // gives just 下载中.
                ACTION_TITLE = "下载中" + (progress > 0 ? progress + "%" : "");
                break;
            case 8:
                ACTION_TITLE = "下载完成";
                break;
            case 16:
                ACTION_TITLE = "下载失败,点击重试";
                break;
            default:
                ACTION_TITLE = "查看详情";
                break;
        }
        return ACTION_TITLE;
    }

    @Override
    protected void onDestroy() {
        // releaseAds frees the banner and interstitial, and clearing the handler drops every
        // pending delayed finish and interstitial cleanup.
        super.onDestroy();
        releaseAds();
        Log.e(TAG, "GdtSdkActivity onDestroy: ");
        if (handler != null) {
            // A null token removes all callbacks and messages posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
