/*
 * Shows one native interstitial ad from the TTAdSdk library in a half-screen layout, driven by
 * JSON passed in the launching Intent. onCreate parses that JSON two ways and picks a path: an
 * AdConfig whose company is "jrt-insert" goes through loadAdFromInfo, "jrt-xx2" is forwarded to
 * TTSdkXXActivity, and otherwise a non-empty BzyResponse batch goes through initSdkAndLoadBatchAd
 * using its first item. Both load paths set up the SDK, event reporting and the image loader,
 * request a native ad and hand the first result to showAd. showAd fills the views, binds click and
 * show callbacks and reveals the body once the main image has loaded. Missing data, load errors
 * and image failures finish the activity, and a delayed finish posted on mainHandler closes it
 * after the configured display time.
 */
package com.branebex.gdtsdk;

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
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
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
import java.util.concurrent.Executors;

public class TTSdkInsertActivity extends Activity {
    //以插屏半屏的方式展示今日头条sdk类型的广告（包括3.0的数据结构）

    //代表是今日头条sdk的   目前支持的有 今日头条sdk插屏
    public static final String SDK_DGFLY = "sdk_dgfly";

    //关闭按钮
    private ImageView deleteImg;

    //主体内容的RelativeLayout
    private RelativeLayout bodyRL;

    //主体大图
    private ImageView mainImg;
    //应用logo
    private ImageView adLogoImg;
    //广告标题
    private TextView adNameText;
    //广告描述的文本
    private TextView adDesc;
    //行动区域按钮
    private Button adActionBtn;

    //接收的广告信息
    private AdConfig adInfo;
    /**
     * Batch-format response parsed from the same extra; consulted only when adInfo does not name
     * one of the two handled companies.
     */
    private BzyResponse adBatch;
    /**
     * First entry of adBatch.adList; on the batch path it supplies the app id, position id, report
     * URLs, clickable-area flag and display duration.
     */
    private AdItem2 adItem;

    /**
     * Application context set in onCreate before either load path runs; used for SDK, reporter and
     * image loader setup and for screen measurement in adjustImageLayout.
     */
    private Context appContext;

    /**
     * Created against this activity by whichever load path runs, and used only for its single
     * loadNativeAd request.
     */
    private TTAdNative adNative;

    /**
     * Bound to the main looper so image callbacks and the auto-close timer run on the UI thread;
     * onDestroy clears everything queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面的展示方式
        setContentView(R.layout.activity_ttsdk_indert);
        // Views are looked up before any load starts, because showAd and bindViewInteraction write
        // to them from SDK callbacks.
        initViews();
        appContext = getApplicationContext();

        //接收传递过来的广告数据
        Intent intent = getIntent();

        if (intent != null) {
            // The same string goes to both parsers; the branch order below decides which result
            // wins, so an AdConfig with a matching company never reaches the batch path.
            String jsonData = intent.getStringExtra(SDK_DGFLY);
            adInfo = AdConfig.parse(jsonData);
            adBatch = BzyResponse.fromJson(jsonData);

            // Comparing with the literal first means a null company simply fails the test instead
            // of throwing.
            if ((adInfo != null) && ("jrt-insert".equals(adInfo.company))) {
                //代表是今日头条的
                Log.e("sdklog", "TTSdkInsertActivity onCreate: 代表是今日头条sdk的insert广告");
                loadAdFromInfo();
            } else if ((adInfo != null) && ("jrt-xx2".equals(adInfo.company))) {
                //交给TTSdkXXActivity展示
                Log.e("sdklog", "TTSdkInsertActivity onCreate: 需要重新跳转到TTSDKXXActivity");
                // The untouched JSON is forwarded under the same extra key so the other activity
                // parses it itself, and this one finishes so it does not stay on the stack.
                Intent intent2 = new Intent(this,TTSdkXXActivity.class);
                intent2.putExtra(SDK_DGFLY,jsonData);
                startActivity(intent2);
                finish();
            } else if (adBatch != null) {
                //代表是数据结构3.0的类型，新的一套数据结构！才与之配套的初始化sdk并且填充数据
                Log.e("sdklog", "TTSdkInsertActivity onCreate: 是3.0的新的数据结构");
                // A null or empty list finishes without touching the SDK; otherwise only the first
                // item is used.
                if ((adBatch.adList != null) && (adBatch.adList.size() != 0)) {
                    adItem = adBatch.adList.get(0);
                    initSdkAndLoadBatchAd();
                } else {
                    Log.e("sdklog", "TTSdkInsertActivity onCreate: 空的数据");
                    finish();
                }
            } else {
                //不是今日头条的sdk  也不是批量的数据结构  则是错误数据   直接finish结束当前Activity
                finish();
            }
        } else {
            //结束当前Activity
            finish();
        }

    }

    /**
     * 初始化界面上的控件显示
     */
    private void initViews() {
        bodyRL = findViewById(R.id.sdk_jrtt_insert_rl_container);
        mainImg = findViewById(R.id.sdk_jrtt_insert_main_img);
        adLogoImg = findViewById(R.id.sdk_jrtt_insert_logo_img);
        adNameText = findViewById(R.id.sdk_jrtt_insert_adname_text);
        adActionBtn = findViewById(R.id.sdk_btn_ad_jrtt_insert);
        adDesc = findViewById(R.id.sdk_text_ad_desc_jrtt_insert);
        deleteImg = findViewById(R.id.sdk_jrtt_insert_delete_img);

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化sdk然后加载批量的广告
     */
    private void initSdkAndLoadBatchAd() {
        //初始化事件上报的方法   涉及到上下文环境
        EventReporter.getInstance().init(appContext);
        // The image loader must be initialised before showAd calls displayImage.
        initImageLoader(appContext);

        // Same builder settings as buildAdConfig, except that the app id comes from the batch item
        // instead of adInfo.
        TTAdSdk.init(appContext, new TTAdConfig.Builder()
                .appId(adItem.getSdkAppid())
                .useTextureView(true)
                .appName(appContext.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());

        adNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        // The code id is the batch item's position id; images are accepted at 1280 by 720 and deep
        // links are enabled.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setNativeAdType(2)
                .build();

        // A load error closes the activity with nothing shown.
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("sdklog", "TTSdkInsertActivity onError: code = " + i + "msg = " + s);
                finish();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Only the first returned ad is used; an empty list finishes.
                if (list.isEmpty() || list.get(0) == null) {
                    finish();
                } else {
                    Log.e("sdklog", "TTSdkInsertActivity onNativeAdLoad: 3.0填充成功的上报");
                    // The batch success report is sent only once a usable ad has arrived; the
                    // AdConfig path sends no such report.
                    EventReporter.getInstance().report(adItem.getSuccReport());
                    showAd(list.get(0));
                }
            }
        });
    }

    /**
     * 1.初始化今日头条sdk
     * 2.初始化事件上报
     * 3.初始化UIL
     */
    private void initSdk() {
        //初始化sdk
        TTAdSdk.init(appContext, buildAdConfig());
        //初始化事件上报的方法   涉及到上下文环境
        EventReporter.getInstance().init(appContext);
        initImageLoader(appContext);
    }

    /**
     * 网络图片加载类的初始化
     *
     * @param appContext ：Application的操作上下文环境
     */
    private void initImageLoader(Context appContext) {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Uses a context-aware downloader, keeps one size per image in memory capped at the screen
        // size, gives the memory cache 20 percent of available memory, stores disk files under MD5
        // names with an age limit of 120 seconds, serves the newest request first and uses three
        // threads for cached images.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .imageDownloader(new ContextImageDownloader(appContext))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheExtraOptions(metrics.widthPixels, metrics.heightPixels)
                .memoryCacheSizePercentage(20)
                .diskCache(new LimitedAgeDiskCache(StorageUtils.getCacheDirectory(appContext, true), 120L))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .taskExecutorForCachedImages(Executors.newFixedThreadPool(3))
                .build();

        // ImageLoader is a process-wide singleton, so this setup serves both displayImage calls in
        // showAd.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 构建今日头条构建sdk时候的分装类：TTAdConfig
     */
    private TTAdConfig buildAdConfig() {
        return new TTAdConfig.Builder()
                .appId(adInfo.appId)
                .useTextureView(true)
                .appName(appContext.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * 加载广告
     */
    private void loadAdFromInfo() {
        // initSdk builds its config from adInfo.appId, so this path relies on onCreate having
        // found a non-null adInfo.
        initSdk();
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setNativeAdType(2)
                .build();

        // Handles results like the batch listener: an error, an empty list or a null first entry
        // finishes the activity.
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("sdklog", "TTSdkInsertActivity onError: code = " + i + "msg = " + s);
                finish();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list.isEmpty() || list.get(0) == null) {
                    finish();
                } else {
                    showAd(list.get(0));
                }
            }
        });
    }

    /**
     * 展示今日头条的插屏广告
     *
     * @param ad:广告封装类
     */
    private void showAd(TTNativeAd ad) {

        Log.e("sdklog", "TTSdkInsertActivity showAd: 插屏广告的标题：" + ad.getTitle());
        Log.e("sdklog", "TTSdkInsertActivity showAd: 插屏广告的描述：" + ad.getDescription());

        //设置标题栏的展示
        adNameText.setText(ad.getTitle());
        //设置广告标题下的描述展示
        adDesc.setText(ad.getDescription());

        //设置按钮的展示和渲染
        switch (ad.getInteractionType()) {
            // Interaction type 4 gets a download label and 5 a call label; every other value,
            // including 2 and 3, gets the details label and is explicitly made visible.
            case 4:
                adActionBtn.setText("开始下载");
                break;
            case 5:
                adActionBtn.setText("立即拨打");
                break;
            case 2:
            case 3:
                adActionBtn.setVisibility(View.VISIBLE);
                adActionBtn.setText("查看详情");
                break;
            default:
                adActionBtn.setVisibility(View.VISIBLE);
                adActionBtn.setText("查看详情");
                break;
        }

        //设置广告的LOGO
        if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
            // The icon is loaded with the icon display options when the ad supplies a URL;
            // otherwise the local drawable rich_ic_recommend is shown.
            ImageLoader.getInstance().displayImage(ad.getIcon().getImageUrl(), adLogoImg, DisplayUtils.ICON_OPTIONS);
        } else {
            adLogoImg.setImageResource(R.drawable.rich_ic_recommend);
        }

        // Click and show listeners are registered before the main image request starts.
        bindViewInteraction(ad);
        // Declared final so the load listener can pass it to adjustImageLayout.
        final TTImage image;
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            image = ad.getImageList().get(0);
            // Only the first image is tried; a null or invalid first image, or an empty or null
            // list, finishes the activity instead of showing an ad without its main picture.
            if (image != null && image.isValid()) {
                Log.e("sdklog", "TTSdkInsertActivity showAd: 插屏主图的宽：" + image.getWidth() + ",插屏主图的高：" + image.getHeight());
                ImageLoader.getInstance().displayImage(image.getImageUrl(), mainImg, DisplayUtils.displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Posting to the main looper keeps the resize and visibility change on the
                        // UI thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //主图加载成功后再调整尺寸并显示主体内容
                                adjustImageLayout(image);
                                bodyRL.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.e("sdklog", "TTSdkInsertActivity onLoadingFailed: ");
                        // A failed main image download closes the activity.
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
     * 绑定插屏区域的点击事件的监听   针对普通的sdk类型的广告
     *
     * @param adInfo：广告的结构体信息
     */
    private void bindViewInteraction(TTNativeAd adInfo) {

        //如果没有数据  就没有必要填充了
        if (this.adInfo != null) {
            // Here the parameter adInfo is the SDK ad while this.adInfo is the parsed AdConfig;
            // the branch follows whichever config source is non-null, with the AdConfig checked
            // first.
            List<View> clickViewList = new ArrayList<>();
            // bbArea true makes the whole body clickable; false limits clicks to the action
            // button, while mainImg is always registered as the creative view.
            if (this.adInfo.bbArea) {
                //参与广告的点击的view
                Log.e("sdklog", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                clickViewList.add(bodyRL);
            } else {
                Log.e("sdklog", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                clickViewList.add(adActionBtn);
            }

            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(mainImg);

            // bodyRL is the container handed to the SDK; both click callbacks send the same click
            // reports and then close the activity.
            adInfo.registerViewForInteraction(bodyRL, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    Log.e("sdklog", "TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    //上报广告的点击事件
                    EventReporter.getInstance().report(TTSdkInsertActivity.this.adInfo.clickReports);
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    Log.e("sdklog", "TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    //上报广告的点击事件
                    EventReporter.getInstance().report(TTSdkInsertActivity.this.adInfo.clickReports);
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    // Show reports go out when the SDK signals display, then a finish is scheduled
                    // after showDuration milliseconds; onDestroy removes it if the activity closes
                    // first.
                    Log.e("sdklog", "TTSdkInsertActivity onAdShow: 插屏广告展示");
                    //代表是结构体内的数据  这里直接上报展示
                    EventReporter.getInstance().report(TTSdkInsertActivity.this.adInfo.startReports);
                    //设置显示时长自动关闭  保证按我们的时间关闭当前的Activity
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, TTSdkInsertActivity.this.adInfo.showDuration);
                }
            });
        } else if (adItem != null) {
            // Mirrors the branch above but reads the clickable-area flag, reports and duration
            // from adItem.
            List<View> clickViewList = new ArrayList<>();
            if (adItem.getBbArea()) {
                //参与广告的点击的view
                Log.e("sdklog", "TTSdkInsertActivity bindViewInteraction: 表示全局可点击");
                clickViewList.add(bodyRL);
            } else {
                Log.e("sdklog", "TTSdkInsertActivity bindViewInteraction: 只有按钮可点击");
                clickViewList.add(adActionBtn);
            }

            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(mainImg);

            adInfo.registerViewForInteraction(bodyRL, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    Log.e("sdklog", "TTSdkInsertActivity onAdClicked: 插屏广告点击了");
                    //上报广告的点击事件
                    EventReporter.getInstance().report(TTSdkInsertActivity.this.adItem.getClickReport());
                    finish();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    Log.e("sdklog", "TTSdkInsertActivity onAdClicked: 插屏广告创意按钮点击了");
                    //上报广告的点击事件
                    EventReporter.getInstance().report(TTSdkInsertActivity.this.adItem.getClickReport());
                    finish();
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    // getDuration is likewise passed to postDelayed, so it is read as
                    // milliseconds.
                    Log.e("sdklog", "TTSdkInsertActivity onAdShow: 插屏广告展示");
                    //代表是结构体内的数据  这里直接上报展示
                    EventReporter.getInstance().report(TTSdkInsertActivity.this.adItem.getShowReport());
                    //设置显示时长自动关闭  保证按我们的时间关闭当前的Activity
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, TTSdkInsertActivity.this.adItem.getDuration());
                }
            });
        }
    }

    /**
     * 灵活控制图片的大小
     *
     * @param mainImage : 主要来看图片的宽高比
     */
    private void adjustImageLayout(TTImage mainImage) {
        //图片的左边距
        int normalLeftMargin = DisplayUtils.dp2px(appContext, 12.0F);
        //图片的默认宽度
        int imgWidth = DisplayUtils.getScreenSize(appContext)[0] - normalLeftMargin;
        //图片的默认高度
        int imgHeight = mainImage.getHeight();

        // Keeps the aspect ratio at the new width: on a 1080 px screen with density 3 the 12 dp
        // margin is 36 px, giving width 1044, and a 1280 by 720 image gets 1044 * 720 / 1280 = 587
        // px, the integer division dropping .25; multiplying before dividing keeps that precision.
        imgHeight = (DisplayUtils.getScreenSize(appContext)[0] - normalLeftMargin) * imgHeight / mainImage.getWidth();
        // New layout params replace the old ones, so any positioning rules previously set on
        // mainImg are not kept.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        mainImg.setLayoutParams(rlp);
        mainImg.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to exactly the computed box, which already matches the
        // image's ratio.
        mainImg.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mainHandler != null) {
            // Drops the pending auto-close and any queued image callbacks so they cannot call
            // finish or touch views after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
