/*
 * Displays one native feed ad from the TTAdSdk inside a full-screen activity, with its settings
 * taken from a JSON string passed as an intent extra. onCreate parses that string two ways and
 * chooses a loading path: loadConfigFeedAd when the AdConfig company is "jrt-xx2", otherwise
 * loadSdkFeedAd with the first AdItem2 of a BzyResponse. Both paths initialise the SDK,
 * EventReporter and ImageLoader before requesting a single ad. They then bind the shared views,
 * fill in text and images, and report fill, show and click events. The activity finishes on any
 * load failure, on a click, on the close image, or after the ad's display duration. mainHandler
 * carries the image layout work and the delayed finish, and onDestroy clears it.
 */
package com.branebex.gdtsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.ContextImageDownloader;
import com.branebex.gdtsdk.util.DisplayUtils;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

/**
 * The ad views are looked up once in initViews and shared by both loading paths. Any finish() call
 * ends the whole ad display.
 */
public class TTSdkXXActivity extends Activity {

    /**
     * Intent extra key whose value is the JSON string given to both AdConfig.parse and
     * BzyResponse.fromJson.
     */
    public static final String SDK_DGFLY = "sdk_dgfly";

    private Context appContext;
    /**
     * Bound to the main looper, so work posted from image-loader callbacks and the delayed
     * auto-close runs on the UI thread. onDestroy removes everything queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps a view to the download listener last bound for it. Each listener checks this map so
     * that only the most recent one may change the button text. Weak keys let the view be
     * collected without an explicit removal.
     */
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    private RelativeLayout containerLayout;
    private ImageView mainImage;
    private ImageView logoImage;
    private TextView adNameText;
    private TextView adDescText;

    private ImageView deleteImage;
    private Button actionButton;

    /**
     * Set from the intent in onCreate. It is non-null whenever the "jrt-xx2" path runs, because
     * that branch tests it first.
     */
    private AdConfig adConfig;
    private TTAdNative adNative;

    private BzyResponse sdkResponse;
    /**
     * The first entry of sdkResponse.adList. onCreate assigns it before loadSdkFeedAd, and every
     * report and slot setting on that path reads it.
     */
    private AdItem2 adData;

    /**
     * Views are bound before the intent is checked, so each finish path still has its views in
     * place. With no intent, or with neither parse producing usable data, the activity finishes at
     * once without loading anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ttsdk_xx);

        appContext = getApplicationContext();

        initViews();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The same string is parsed twice. AdConfig wins whenever its company is "jrt-xx2", even
        // if the string also parses as a BzyResponse.
        String stringExtra = intent.getStringExtra(SDK_DGFLY);
        adConfig = AdConfig.parse(stringExtra);
        sdkResponse = BzyResponse.fromJson(stringExtra);

        // 如果是今日头条的sdk广告的话
        if (adConfig != null && "jrt-xx2".equals(adConfig.company)) {
            Log.e("wsj", "TTSdkXXActivity onCreate: 代表是今日头条sdk的信息流广告");
            loadConfigFeedAd();
        } else if (sdkResponse != null) {
            Log.e("wsj", "TTSdkXXActivity onCreate: 3.0新的数据结构");
            // A null or empty ad list counts as no data. Only index 0 is ever used, so extra
            // entries are ignored.
            if (sdkResponse.adList == null || sdkResponse.adList.size() == 0) {
                Log.e("wsj", "TTSdkInsertActivity onCreate: 空的数据");
                finish();
                return;
            }
            adData = sdkResponse.adList.get(0);
            loadSdkFeedAd();
        } else {
            Log.e("wsj", "TTSdkXXActivity onCreate: sdkResponse == null");
            finish();
        }
    }

    /**
     * Every field set here must exist in activity_ttsdk_xx. A missing id would make the listener
     * registration on deleteImage throw during onCreate.
     */
    private void initViews() {
        //容器
        containerLayout = findViewById(R.id.sdk_jrtt_xx_rl_container);

        //主图
        mainImage = findViewById(R.id.sdk_jrtt_xx_main_img);
        logoImage = findViewById(R.id.sdk_jrtt_xx_logo_img);

        //广告名
        adNameText = findViewById(R.id.sdk_jrtt_xx_adname_text);

        //广告描述
        adDescText = findViewById(R.id.sdk_text_ad_desc_jrtt_xx);

        //按钮
        actionButton = findViewById(R.id.sdk_btn_ad_jrtt_xx);

        //删除
        deleteImage = findViewById(R.id.sdk_jrtt_xx_delete_img);
        // The close image finishes the activity directly, with no report.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("wsj", " onClick: 点击了关闭按钮，");
                finish();
            }
        });
    }

    // 请求当头条信息流广告
    private void loadSdkFeedAd() {

        //初始化的配置需要放在请求广告之前
        EventReporter.getInstance().init(appContext);
        // EventReporter and ImageLoader are initialised first because the feed callbacks below
        // call report() and displayImage() on their singletons.
        initImageLoader(appContext);
        String appchanel = appContext.getPackageName();
        // The app id comes from the ad item. Unlike the config path, the package name is used as
        // the app name and the SDK is built inline rather than through buildAdConfig.
        TTAdSdk.init(appContext, new TTAdConfig.Builder()
                .appId(adData.getSdkAppid())
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appchanel)
                .titleBarTheme(1)
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3)  //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build());
        // The ad native is created with the activity here, and the permission request also needs
        // the activity rather than the application context.
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);//主动请求权限

        //创建请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSdkPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(1)
                .build();

        // Requests exactly one ad with an accepted image size of 1280x720, and a code id taken
        // from the ad item's position id.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("wsj", "TTSdkXXActivity onError: , code = " + code + ",msg = " + message);
                finish();
            }


            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 请求信息流广告成功");
                // A successful load with a null or empty list is treated like an error: the
                // activity closes with no fill report.
                if (ads == null || ads.isEmpty()) {
                    Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 虽然成功了，但是没有数据");
                    finish();
                    return;
                }
                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 3.0填充成功的上报");
                // The fill report is sent only after at least one ad has arrived, and before any
                // view is bound.
                EventReporter.getInstance().report(adData.getSuccReport());

                // getBbArea decides the normal click area. True registers the whole container,
                // false registers only the button. The button is always registered as the creative
                // view below.
                List<View> clickViewList = new ArrayList<>();
                // 全局区域可以点击 还是按钮可以点击
                if (adData.getBbArea()) {
                    Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                    clickViewList.add(containerLayout);
                } else {
                    Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                    clickViewList.add(actionButton);
                }

                List<View> actionViewList = new ArrayList<>();
                actionViewList.add(actionButton);

                // Only the first returned ad is bound, matching setAdCount(1).
                final TTFeedAd ad = ads.get(0);
                // Both click callbacks send the same click report and close the activity. A click
                // therefore ends the display even before the auto-close timer fires.
                ad.registerViewForInteraction(containerLayout, clickViewList, actionViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Log.e("wsj", "TTSdkXXActivity onAdClicked: 广告被点击");
                        EventReporter.getInstance().report(adData.getClickReport());
                        finish();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        Log.e("wsj", "TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                        EventReporter.getInstance().report(adData.getClickReport());
                        finish();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        Log.e("wsj", "TTSdkXXActivity onAdShow: 信息流广告展示");
                        EventReporter.getInstance().report(adData.getShowReport());
                        // The auto-close is scheduled only after the SDK reports the ad as shown.
                        // getDuration is used as milliseconds by postDelayed, so a value of 5000
                        // closes the activity five seconds after the show.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, adData.getDuration());
                    }

                });

                // 搞定广告名
                adNameText.setText(ad.getTitle());
                // 搞定广告描述
                adDescText.setText(ad.getDescription());

                //获取广告图
                final TTImage icon = ad.getIcon();
                // A missing icon falls back to a bundled drawable instead of closing. A missing or
                // invalid main image closes the activity below.
                if (icon != null) {
                    Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: icon不为空");
                    ImageLoader.getInstance().displayImage(icon.getImageUrl(),
                            logoImage,
                            DisplayUtils.ICON_OPTIONS);
                } else {
                    Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: icon为空，给他默认图");
                    logoImage.setImageResource(R.drawable.rich_ic_recommend);
                }


                // The main image is required: a null or empty image list, a null first image, or
                // an invalid one each calls finish().
                List<TTImage> imageList = ad.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    //加载图片
                    final TTImage image = imageList.get(0);
                    // The container is made visible only after the main bitmap has loaded and the
                    // image has been resized. A failed load closes the activity instead.
                    if (image != null && image.isValid()) {
                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                        ImageLoader.getInstance().displayImage(image.getImageUrl(),
                                mainImage,
                                DisplayUtils.displayOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // Posted to mainHandler so the layout change and the
                                        // visibility change happen on the UI thread. onDestroy
                                        // drops the task if the activity is gone first.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutMainImage(image);
                                                containerLayout.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("wsj", "TTSdkXXActivity onLoadingFailed: ");
                                        finish();
                                    }
                                }
                        );
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n                \"" +
                        "2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = " + ad.getInteractionType());
                // Types 2 and 3 and any unknown type show the button with the same label. Type 4
                // hands the button text to the download listener. Type 5 only changes the label.
                switch (ad.getInteractionType()) {
                    case 2:    //e.g.在浏览器打开网页
                    case 3:
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        break;
                    case 4: //e.g.app下载
                        bindDownloadListener(ad);
                        break;
                    case 5: //拨打电话
                        actionButton.setText("立即拨打");
                        break;
                    default:
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        Log.e("wsj", "initButtonRes: 交互类型异常");
                        break;
                }


            }

        });


    }

    // 初始化sdk、上报和图片加载
    private void initSdk() {
        // The same three initialisations as in loadSdkFeedAd, but the SDK comes first here and
        // takes its settings from adConfig through buildAdConfig.
        TTAdSdk.init(appContext, buildAdConfig());
        EventReporter.getInstance().init(appContext);
        initImageLoader(appContext);
    }

    /**
     * Builds the global ImageLoader configuration used by both paths. It keeps one cached size per
     * image in memory, limited to the screen size and 20 percent of the app's memory. The disk
     * cache in the app cache directory uses MD5-named files and a max age of 120 seconds. The
     * newest requests are served first, and cached images are decoded on three threads.
     */
    private void initImageLoader(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new ContextImageDownloader(context))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheExtraOptions(dm.widthPixels, dm.heightPixels)
                .memoryCacheSizePercentage(20)
                .diskCache(new LimitedAgeDiskCache(
                        StorageUtils.getCacheDirectory(context, true), 120L))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .taskExecutorForCachedImages(Executors.newFixedThreadPool(3))
                .build();
        // This must run before any displayImage call, which both load paths guarantee by calling
        // it ahead of loadFeedAd.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reads adConfig.appId, so it depends on adConfig being non-null. It is only reached through
     * initSdk on the "jrt-xx2" path.
     */
    private TTAdConfig buildAdConfig() {
        String appchanel = appContext.getPackageName();
        return new TTAdConfig.Builder()
                .appId(adConfig.appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appchanel)
                .titleBarTheme(1)
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3)  //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();

    }

    // 请求配置中的头条信息流广告
    private void loadConfigFeedAd() {

        // initSdk runs before getAdManager so that the manager belongs to an initialised SDK.
        initSdk();
        //初始化的配置需要放在请求广告之前
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        // The config path creates the ad native with the application context but requests
        // permissions with the activity.
        adNative = ttAdManager.createAdNative(appContext);
        ttAdManager.requestPermissionIfNecessary(this);//主动请求权限

        //创建请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(1)
                .build();

        // Same flow as loadSdkFeedAd, but the code id, click area, report lists and duration all
        // come from adConfig. No separate fill report is sent on this path.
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


                // adConfig.bbArea plays the role of getBbArea: true makes the whole container
                // clickable, false restricts normal clicks to the button.
                List<View> clickViewList = new ArrayList<>();
                //信息流广告加载成功后，可以参考以下参数来设置信息流广告的创意按钮和非创意按钮是否可被点击

                if (adConfig.bbArea) {
                    Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                    clickViewList.add(containerLayout);
                } else {
                    Log.e("wsj", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                    clickViewList.add(actionButton);
                }

                //这里就是创意按钮区域
                List<View> actionViewView = new ArrayList<>();
                actionViewView.add(actionButton);

                final TTFeedAd ad = ads.get(0);
                // Clicks send adConfig.clickReports and close the activity. A show sends
                // adConfig.startReports.
                ad.registerViewForInteraction(containerLayout, clickViewList, actionViewView, new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Log.e("wsj", "TTSdkXXActivity onAdClicked: 广告被点击");
                        EventReporter.getInstance().report(adConfig.clickReports);
                        finish();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        Log.e("wsj", "TTSdkXXActivity onAdCreativeClick: 创意按钮被点击");
                        EventReporter.getInstance().report(adConfig.clickReports);
                        finish();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        Log.e("wsj", "TTSdkXXActivity onAdShow: 信息流广告展示");
                        EventReporter.getInstance().report(adConfig.startReports);
                        // adConfig.showDuration is the delay in milliseconds before the activity
                        // closes itself after the show.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, adConfig.showDuration);
                    }

                });

                // 搞定广告名
                adNameText.setText(ad.getTitle());
                // 搞定广告描述
                adDescText.setText(ad.getDescription());

                //获取广告图
                final TTImage icon = ad.getIcon();
                if (icon != null) {
                    Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: icon不为空");
                    ImageLoader.getInstance().displayImage(icon.getImageUrl(),
                            logoImage,
                            DisplayUtils.ICON_OPTIONS);
                } else {
                    Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: icon为空，给他默认图");
                    logoImage.setImageResource(R.drawable.rich_ic_recommend);
                }


                // As in the other path, the ad cannot be displayed without a valid first image, so
                // each missing case finishes the activity.
                List<TTImage> imageList = ad.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    //加载图片
                    final TTImage image = imageList.get(0);
                    if (image != null && image.isValid()) {
                        Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 开始绘制大图");
                        ImageLoader.getInstance().displayImage(image.getImageUrl(),
                                mainImage,
                                DisplayUtils.displayOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // Layout and visibility changes are pushed onto the main
                                        // looper from the loader callback.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutMainImage(image);
                                                containerLayout.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.e("wsj", "TTSdkXXActivity onLoadingFailed: ");
                                        finish();
                                    }
                                }
                        );
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                Log.e("wsj", "TTSdkXXActivity onFeedAdLoad: 根据Feed广告交互类型来设置按钮的显示(\" +\n                \"" +
                        "2:在浏览器打开网页，3:在app中打开，4:下载应用，5:拨打电话 其它：未知类型): type = " + ad.getInteractionType());
                // Same button rules as the other path. Type 4 relies on bindDownloadListener to
                // keep the label current.
                switch (ad.getInteractionType()) {
                    case 2:    //e.g.在浏览器打开网页
                    case 3:
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        break;
                    case 4: //e.g.app下载
                        bindDownloadListener(ad);
                        break;
                    case 5: //拨打电话
                        actionButton.setText("立即拨打");
                        break;
                    default:
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看详情");
                        Log.e("wsj", "initButtonRes: 交互类型异常");
                        break;
                }

            }

        });
    }

    // app下载的监听回调
    private void bindDownloadListener(TTFeedAd ttNativeExpressAd) {
        // Each callback first checks that this listener is still the one stored for actionButton.
        // An earlier listener bound to the same button then stops writing stale states.
        TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isCurrentListener()) {
                    return;
                }
                actionButton.setText("开始下载");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                //下载中
                if (!isCurrentListener()) {
                    return;
                }
                long progress;
                // A total size of zero or less shows 0 percent instead of dividing by zero. With
                // 500 of 2000 bytes, 500*100/2000 gives 25. Multiplying before dividing keeps the
                // integer result from dropping to 0 for partial progress.
                if (totalBytes <= 0L) {
                    progress = 0L;
                } else {
                    progress = currBytes * 100L / totalBytes;
                }
                actionButton.setText("下载中 percent: " + progress);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                //暂停
                if (!isCurrentListener()) {
                    return;
                }

                // Same guard and integer percentage as onDownloadActive, so a pause at 1999 of
                // 2000 bytes shows 99, not 100.
                long progress;
                if (totalBytes <= 0L) {
                    progress = 0L;
                } else {
                    progress = currBytes * 100L / totalBytes;
                }

                actionButton.setText("下载暂停 percent: " + progress);

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                //失败
                if (!isCurrentListener()) {
                    return;
                }

                // A failed download turns the button into a retry label. The SDK's own click
                // handling decides what a tap then does.
                actionButton.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }

                actionButton.setText("点击打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                //点击安装
                if (!isCurrentListener()) {
                    return;
                }

                actionButton.setText("点击安装");
            }

            // Compares by identity with the map entry for actionButton, so only the instance
            // stored last by bindDownloadListener passes.
            private boolean isCurrentListener() {
                return downloadListeners.get(actionButton) == this;
            }
        };
        // The listener is stored right after being set on the ad. Once a newer listener replaces
        // it in the map, its callbacks are ignored.
        ttNativeExpressAd.setDownloadListener(mDownloadListener); // 注册下载监听器
        downloadListeners.put(actionButton, mDownloadListener);

    }

    /**
     * Sizes the main image to the screen width minus a 12 dp padding and keeps the image's aspect
     * ratio. The scaling then fills that box exactly.
     */
    private void layoutMainImage(TTImage image) {
        int padding = DisplayUtils.dp2px(appContext, 12.0F);
        int adWidth = DisplayUtils.getScreenSize(appContext)[0] - padding;
        int adHeight = image.getHeight();
        // Height is scaled by the same factor as the width. If the padding comes to 36 px on a
        // 1080 px screen and the image is 1280x720, the width is 1044. The height is then
        // 1044*720/1280, which is 587 after integer division.
        adHeight = (DisplayUtils.getScreenSize(appContext)[0] - padding) * adHeight / image.getWidth();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
        mainImage.setLayoutParams(lp);
        mainImage.setAdjustViewBounds(true);
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * Removing all callbacks and messages cancels the pending auto-close and any queued layout
     * task, so neither runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

    }
}
