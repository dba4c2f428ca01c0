/*
 * Shows a block of three native feed ads. bindData accepts only data whose SDK source matches a
 * fixed prefix, and loadFeedAd then asks the ad SDK for three feed ads. bindOneData, bindTwoData
 * and bindThreeData each put one ad into one slot: they fill the title, description, icon and
 * action button, and register the slot for click tracking. bindDownloadButton keeps a button's
 * label in step with download progress. When the data can't be shown, the view hides itself and
 * passes the data to the AdFilter set through setOnFeedAdRemoveListen. The adData field is the
 * shared state that lets late SDK callbacks see that the view has since been rebound.
 */
package com.daltabex.feedad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A LinearLayout that inflates feed_ad_three_img into itself; the slot views below are looked up
 * once in findViews and reused on every bind.
 */
public class FeedAdThreeImgView extends LinearLayout implements ImageConfig {
    /**
     * The data last passed to bindData. The SDK callbacks compare against it by reference to drop
     * results that belong to an older bind.
     */
    private FeedAdData adData;
    private Context context;
    /**
     * Non-null only when the constructor's context is an Activity. The download case passes it to
     * the SDK and skips that call otherwise.
     */
    private Activity activity;
    private View rootView;

    //三图 第一条
    private RelativeLayout oneContainer;
    private ImageView oneImg;//icon
    private TextView oneTitle;//标题
    private TextView oneDesc;//描述
    private RelativeLayout oneBottomContainer;// 按钮背景
    private TextView oneButton;//动作按钮
    //三图 第二条
    private RelativeLayout twoContainer;
    private ImageView twoImg;//icon
    private TextView twoTitle;//标题
    private TextView twoDesc;//描述
    private RelativeLayout twoBottomContainer;// 按钮背景
    private TextView twoButton;//动作按钮
    //三图 第三条
    private RelativeLayout threeContainer;
    private ImageView threeImg;//icon
    private TextView threeTitle;//标题
    private TextView threeDesc;//描述
    private RelativeLayout threeBottomContainer;// 按钮背景
    private TextView threeButton;//动作按钮

    /**
     * Replaced by a new instance on every loadFeedAd call.
     */
    private TTAdNative adNative;
    /**
     * Optional; when it is null, a failed bind only hides the view.
     */
    private AdFilter<FeedAdData> removeListener;

    /**
     * Maps each action button to the download listener most recently attached to it. Putting a new
     * listener for the same button replaces the old entry, and that is how older listeners learn
     * they are stale. Keys are held weakly, so an entry can go once its button is no longer
     * referenced.
     */
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    public FeedAdThreeImgView(Context context, ViewGroup adContent) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Because this view is passed as the root, the layout's children attach to this view, and
        // inflate returns the root. So rootView is this LinearLayout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_ad_three_img, this);
        // Fills the parent's width and lets the height follow the three slots.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Must run after inflation, since every lookup goes through rootView.
        findViews();
    }

    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> listen) {
        removeListener = listen;
    }

    /**
     * Each slot has the same six views, and their ids differ only by the one, two or three prefix.
     * An id missing from the layout leaves its field null.
     */
    private void findViews() {
        oneContainer = rootView.findViewById(R.id.one_rl_container);
        oneImg = rootView.findViewById(R.id.one_ad_img);//icon
        oneTitle = rootView.findViewById(R.id.one_ad_title);//标题
        oneDesc = rootView.findViewById(R.id.one_ad_desc);//描述
        oneBottomContainer = rootView.findViewById(R.id.one_bottom_container);// 按钮背景
        oneButton = rootView.findViewById(R.id.one_bottom_button);//动作按钮

        twoContainer = rootView.findViewById(R.id.two_rl_container);
        twoImg = rootView.findViewById(R.id.two_ad_img);//icon
        twoTitle = rootView.findViewById(R.id.two_ad_title);//标题
        twoDesc = rootView.findViewById(R.id.two_ad_desc);//描述
        twoBottomContainer = rootView.findViewById(R.id.two_bottom_container);// 按钮背景
        twoButton = rootView.findViewById(R.id.two_bottom_button);//动作按钮

        threeContainer = rootView.findViewById(R.id.three_rl_container);
        threeImg = rootView.findViewById(R.id.three_ad_img);//icon
        threeTitle = rootView.findViewById(R.id.three_ad_title);//标题
        threeDesc = rootView.findViewById(R.id.three_ad_desc);//描述
        threeBottomContainer = rootView.findViewById(R.id.three_bottom_container);// 按钮背景
        threeButton = rootView.findViewById(R.id.three_bottom_button);//动作按钮
    }


    public void bindData(FeedAdData adData) {
        // Visibility is reset first, so a view hidden by an earlier failed bind shows again when
        // it gets new data.
        rootView.setVisibility(View.VISIBLE);
        this.adData = adData;
        // Only data whose sdkCompany starts with the "jrt-xx" prefix is accepted. A null or empty
        // sdkCompany is rejected by TextUtils.isEmpty before startsWith could be called on it.
        if (TextUtils.isEmpty(adData.sdkCompany) || !adData.sdkCompany.startsWith("jrt-xx")) {
            Log.e("feedlog", "FeedAdFourImgView bindData: 三图样式----不合规矩，必须配头条sdk广告");
            rootView.setVisibility(View.GONE);
            // Reports the data as unshowable, because this view has nothing to display for it.
            if (removeListener != null) {
                removeListener.shouldRemove(adData);
            }
        } else {
            Log.e("feedlog", "FeedAdFourImgView bindData: 三图样式----头条sdk信息流");
            // The same adData object was stored in the field above, so the asynchronous callbacks
            // can tell whether it is still current.
            loadFeedAd(adData);
        }
    }

    /**
     * 加载头条 信息流广告
     *
     * @param adData sdk 信息流广告数据
     */
    private void loadFeedAd(final FeedAdData adData) {
        // Initializes the SDK before each request with the app id carried by this data, so each
        // FeedAdData supplies its own sdkAppId.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(adData.sdkAppId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //打开调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)
                .build());
        //创建TTAdNative对象
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
        //创建信息流广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.sdkPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(3) //请求3条广告
                .build();
        // Results arrive asynchronously; a callback whose data is no longer the data bound to
        // this view is ignored.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Logs the SDK error code and message before the staleness check, so errors are
                // logged even for outdated requests.
                Log.e("feedlog", "三图--头条sdk onError: i = " + i + ",s = " + s);
                // This is a reference comparison. If bindData was called again with another object
                // in the meantime, the error belongs to an old request and must not hide the view
                // that now shows newer data.
                if (adData != FeedAdThreeImgView.this.adData) {
                    return;
                }
                rootView.setVisibility(View.GONE);
                if (removeListener != null) {
                    removeListener.shouldRemove(adData);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (adData != FeedAdThreeImgView.this.adData) {
                    return;
                }
                // All three slots must be filled, so a null list, or one with 0 to 2 ads, hides
                // the whole block. A list of 5 would show only its first three ads.
                if (list == null || list.size() < 3) {
                    //返回广告数量少于3条，不显示
                    Log.e("feedlog", "FeedAdThreeImgView onFeedAdLoad: 数量不够，不显示");
                    rootView.setVisibility(View.GONE);
                    if (removeListener != null) {
                        removeListener.shouldRemove(adData);
                    }
                } else {
                    // Each slot gets a distinct ad by index 0, 1 and 2; the size check above
                    // guarantees all three indexes exist.
                    bindOneData(list.get(0));
                    bindTwoData(list.get(1));
                    bindThreeData(list.get(2));
                }
            }
        });
    }

    /**
     * 头条 绑定第一条数据
     *
     * @param ttFeedAd 第一条头条数据
     */
    private void bindOneData(TTFeedAd ttFeedAd) {
        // The three bind methods run identical steps and differ only in the slot views they touch.
        // They therefore stay consistent only when they are edited together.
        Log.e("feedlog", "FeedAdThreeImgView bindOneData: 开始绑定 one ad");
        //可以被点击的view
        List<View> clickViews = new ArrayList<>();
        // The whole slot container is the view whose clicks go to the SDK as ordinary ad clicks.
        clickViews.add(oneContainer);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        // The button background is registered as the creative view, which is the target the SDK
        // reports through onAdCreativeClick.
        creativeViews.add(oneBottomContainer);
        // The container is passed as the ad's root view. The listener methods here only log.
        ttFeedAd.registerViewForInteraction(oneContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdClicked: one  view click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdCreativeClick: one view click");
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdShow: one view show");
            }
        });

        //广告内容
        if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
            oneDesc.setVisibility(VISIBLE);
            oneDesc.setText(ttFeedAd.getDescription());
        } else {
            // INVISIBLE rather than GONE keeps the space the text would take, so the slot's layout
            // does not shift when an ad has no description.
            oneDesc.setVisibility(INVISIBLE);
        }
        //广告名称
        if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
            oneTitle.setVisibility(VISIBLE);
            oneTitle.setText(ttFeedAd.getTitle());
        } else {
            oneTitle.setVisibility(INVISIBLE);
        }
        //广告图标
        TTImage icon = ttFeedAd.getIcon();
        if (icon != null && icon.isValid()) {
            ImageLoader.getInstance().displayImage(icon.getImageUrl(), oneImg);
        }
        //创意按钮设置
        switch (ttFeedAd.getInteractionType()) {
            // Types 2 and 3, and any value not listed, get the same details label. Only 4 wires
            // download progress into the button, and only 5 shows the call label.
            case 2:
            case 3:
                oneButton.setText("查看详情");
                break;
            case 4:
                // setActivityForDownloadApp is skipped when the view was built with a context that
                // is not an Activity.
                if (activity != null) {
                    ttFeedAd.setActivityForDownloadApp(activity);
                }
                // No text is set here; the button's label is left to the download listener
                // callbacks.
                bindDownloadButton(oneButton, ttFeedAd);
                break;
            case 5:
                oneButton.setText("立即拨打");
                break;
            default:
                oneButton.setText("查看详情");
                // Unknown types still get a usable label, and the log records the unexpected
                // value.
                Log.e("feedlog", "initButtonRes: 交互类型异常");
                break;
        }
    }

    /**
     * 头条 绑定第二条数据
     *
     * @param ttFeedAd 第二条头条数据
     */
    private void bindTwoData(TTFeedAd ttFeedAd) {
        // Same steps as bindOneData, applied to the second slot's views.
        Log.e("feedlog", "FeedAdThreeImgView bindTwoData: 开始绑定 two ad");
        //可以被点击的view
        List<View> clickViews = new ArrayList<>();
        clickViews.add(twoContainer);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(twoBottomContainer);
        ttFeedAd.registerViewForInteraction(twoContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdClicked: two  view click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdCreativeClick: two view click");
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdShow: two view show");
            }
        });

        //广告内容
        if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
            twoDesc.setVisibility(VISIBLE);
            twoDesc.setText(ttFeedAd.getDescription());
        } else {
            twoDesc.setVisibility(INVISIBLE);
        }
        //广告名称
        if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
            twoTitle.setVisibility(VISIBLE);
            twoTitle.setText(ttFeedAd.getTitle());
        } else {
            twoTitle.setVisibility(INVISIBLE);
        }
        //广告图标
        TTImage icon = ttFeedAd.getIcon();
        if (icon != null && icon.isValid()) {
            ImageLoader.getInstance().displayImage(icon.getImageUrl(), twoImg);
        }
        //创意按钮设置
        switch (ttFeedAd.getInteractionType()) {
            case 2:
            case 3:
                twoButton.setText("查看详情");
                break;
            case 4:
                if (activity != null) {
                    ttFeedAd.setActivityForDownloadApp(activity);
                }
                // Each slot's button is its own key in downloadListeners, so the slots never
                // replace each other's listeners.
                bindDownloadButton(twoButton, ttFeedAd);
                break;
            case 5:
                twoButton.setText("立即拨打");
                break;
            default:
                twoButton.setText("查看详情");
                Log.e("feedlog", "initButtonRes: 交互类型异常");
                break;
        }
    }

    /**
     * 头条 绑定第三条数据
     *
     * @param ttFeedAd 第三条头条数据
     */
    private void bindThreeData(TTFeedAd ttFeedAd) {
        // Same steps as bindOneData, applied to the third slot's views.
        Log.e("feedlog", "FeedAdThreeImgView bindThreeData: 开始绑定 three ad");
        //可以被点击的view
        List<View> clickViews = new ArrayList<>();
        clickViews.add(threeContainer);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(threeBottomContainer);
        ttFeedAd.registerViewForInteraction(threeContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdClicked: three  view click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdCreativeClick: three view click");
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                Log.e("feedlog", "FeedAdThreeImgView onAdShow: three view show");
            }
        });

        //广告内容
        if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
            threeDesc.setVisibility(VISIBLE);
            threeDesc.setText(ttFeedAd.getDescription());
        } else {
            threeDesc.setVisibility(INVISIBLE);
        }
        //广告名称
        if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
            threeTitle.setVisibility(VISIBLE);
            threeTitle.setText(ttFeedAd.getTitle());
        } else {
            threeTitle.setVisibility(INVISIBLE);
        }
        //广告图标
        TTImage icon = ttFeedAd.getIcon();
        if (icon != null && icon.isValid()) {
            ImageLoader.getInstance().displayImage(icon.getImageUrl(), threeImg);
        }

        //创意按钮设置
        switch (ttFeedAd.getInteractionType()) {
            case 2:
            case 3:
                threeButton.setText("查看详情");
                break;
            case 4:
                if (activity != null) {
                    ttFeedAd.setActivityForDownloadApp(activity);
                }
                // A download ad in this slot updates only threeButton, because the listener
                // captures the button passed here.
                bindDownloadButton(threeButton, ttFeedAd);
                break;
            case 5:
                threeButton.setText("立即拨打");
                break;
            default:
                threeButton.setText("查看详情");
                Log.e("feedlog", "initButtonRes: 交互类型异常");
                break;
        }
    }

    /**
     * 下载 按钮的文本
     *
     * @param button 按钮textview
     * @param ttFeedAd 头条数据
     */
    private void bindDownloadButton(final TextView button, TTFeedAd ttFeedAd) {
        // The listener captures the button, and every callback first checks isCurrentListener.
        // Only the newest listener for a button therefore writes to it.
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isCurrentListener()) {
                    Log.e("feedlog", "FeedAdSdkRightImgView onIdle: 开始下载");
                    button.setText("开始下载");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    // A zero total would make the long division below throw ArithmeticException,
                    // and a negative one gives no usable percentage. A fixed zero label is shown
                    // instead.
                    if (totalBytes <= 0L) {
                        Log.e("feedlog", "FeedAdSdkRightImgView onDownloadActive: fileName = " + fileName + ", appName = " + appName);
                        button.setText("下载0");
                    } else {
                        // Long arithmetic truncates. For 512 of 2048 bytes, 100*512/2048 = 25,
                        // shown as 25%. Multiplying first keeps the precision that dividing first
                        // would lose, since 512/2048 alone is 0.
                        button.setText("下载" + (100 * currBytes / totalBytes) + "%");
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    if (totalBytes <= 0L) {
                        Log.e("feedlog", "FeedAdSdkRightImgView onDownloadPaused: fileName = " + fileName + ", appName = " + appName);
                        button.setText("下载0");
                    } else {
                        // Same percentage as above but with no percent sign: 300 of 1000 bytes
                        // shows 30.
                        button.setText("下载暂停: " + (100 * currBytes / totalBytes));
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    // Shows a retry label whatever number of bytes was received before the
                    // failure.
                    button.setText("重新下载");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    Log.e("feedlog", "FeedAdSdkRightImgView onDownloadFinished: fileName = " + fileName + ",appName = " + appName);
                    // Shown once the SDK reports the file is complete, before installation.
                    button.setText("点击安装");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isCurrentListener()) {
                    Log.e("feedlog", "FeedAdSdkRightImgView onInstalled: 安装完成，点击打开");
                    // After installation the label switches to open the app.
                    button.setText("点击打开");
                }
            }

            // 按钮已绑定到其他广告的监听器时，不再更新其文本
            private boolean isCurrentListener() {
                // Looks up by the button as the key. A later bindDownloadButton on the same button
                // replaces the value, and this identity test then fails for the older listener.
                Object listenerButton = downloadListeners.get(button);
                return listenerButton == this;
            }

        };

        // Any callback the SDK delivers during this call, before the put below, fails
        // isCurrentListener and leaves the text unchanged.
        ttFeedAd.setDownloadListener(listener); // 注册下载监听器
        // Replaces any earlier listener for this button, which silences that listener's later
        // updates.
        downloadListeners.put(button, listener);
    }
}
