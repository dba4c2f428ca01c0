/*
 * A big-image feed ad card that inflates its layout, hides itself, and becomes visible only after
 * the ad picture has loaded. bindData fills the title, description, logo and button text from a
 * FeedAdData, hands the data to a FeedAdClickImpl and starts the image load. The load callback
 * sizes the image, shows the card, reports the impression and only then attaches the tap handlers.
 * Taps on the image (when bottomArea is set) and on the button area go to the click handler with
 * their press and release points, and the close button asks the remove listener to drop the ad.
 */
package com.daltabex.feedad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feedad.FeedAdStyle1Holder;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.manager.AdClickListener;
import com.daltabex.feedad.manager.FeedAdClickImpl;
import com.daltabex.feedad.report.TouchListener;
import com.daltabex.feedad.util.AppUtils;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

public class BigImageAdView extends RelativeLayout implements ImageConfig {

    private FeedAdData adData;

    private Context context;

    private TextView descView;

    private ImageView imageView;
    private RelativeLayout clickArea;
    private TextView actionView;

    private TextView logoView;
    private TextView titleView;

    private ImageView closeView;

    /**
     * Optional; without it the close button does nothing.
     */
    private AdFilter<FeedAdData> removeListener;

    private AdClickListener adManager;

    private View rootView;

    private boolean tagged = false;

    /**
     * Non-null only when the view was created with an Activity context, in which case the click
     * handler receives it.
     */
    private Activity activity;

    public BigImageAdView(Context context) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_ad_big_image, this);
        bindViews();
        // With a boolean literal this overload is chosen over View.setTag(Object) without boxing,
        // so it sets the tagged field and leaves the view's own tag unset.
        setTag(true);

        // Created once per view; each bindData call only swaps the ad data it holds.
        adManager = new FeedAdClickImpl();
        if (activity != null) {
            ((FeedAdClickImpl) adManager).setContext(activity);
        }
    }

    public void setTag(boolean tag) {
        tagged = tag;
    }

    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> listener) {
        this.removeListener = listener;
    }

    private void bindViews() {
        FeedAdStyle1Holder holder = FeedAdStyle1Holder.bind(rootView);
        descView = holder.desc;
        imageView = holder.mainImage;
        titleView = holder.title;
        clickArea = holder.downloadContainer;
        closeView = holder.deleteImage;
        actionView = holder.buttonText;
        logoView = holder.logoText;

        Log.e("FeedAdLog", "FeedAdBigImgView findViewsId: 空布局先隐藏");
        // Kept hidden until onLoadingComplete, so a card whose image fails to load never shows.
        rootView.setVisibility(View.GONE);
    }


    public void bindData(final FeedAdData adInfo) {
        Log.e("FeedAdLog", "FeedAdBigImgView bindData: begin...");
        this.adData = adInfo;
        if (adManager != null){
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: setData");
            ((FeedAdClickImpl)adManager).setAdInfo(adData);
        }

        if (!TextUtils.isEmpty(adInfo.description)) {
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: desc = " + adInfo.description);
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: 描述语显示出来吧");
            descView.setText(adInfo.description);
            descView.setVisibility(VISIBLE);
        } else {
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: 广告描述语为空，隐藏");
            descView.setVisibility(View.GONE);
        }
        Log.e("FeedAdLog", "FeedAdBigImgView bindData: logoTxt = " + adInfo.logoText);
        // When the logo text is empty, the layout's own text stays.
        if (!TextUtils.isEmpty(adInfo.logoText)) {
            logoView.setText(adInfo.logoText);
        }

        if (!TextUtils.isEmpty(adInfo.title)) {
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: title = " + adInfo.title);
            titleView.setText(adInfo.title);
        } else {
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: 广告标题为空，隐藏");
            titleView.setVisibility(View.GONE);
        }

        // Only the exact value "app" counts as a download ad; any other type, including null,
        // shows the open label.
        if ("app".equals(adInfo.interactionType)) {
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: 是下载类广告，就显示下载");
            actionView.setText(R.string.feed_ad_download);
        } else {
            Log.e("FeedAdLog", "FeedAdBigImgView bindData: 非下载类广告，显示打开");
            actionView.setText(R.string.feed_ad_open);
        }

        // Hidden until the bitmap arrives, so no empty image box is laid out.
        imageView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(adInfo.imageUrl, imageView, bigImageOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.e("FeedAdLog", "FeedAdBigImgView onLoadingComplete: 大图加载完成，开始显示布局");
                        // Sizing happens before the card is shown. The impression and tap handlers
                        // follow only on success, so an ad whose image fails is never reported as
                        // shown and never becomes clickable.
                        layoutBigImage();
                        imageView.setVisibility(View.VISIBLE);
                        rootView.setVisibility(View.VISIBLE);
                        adManager.onShown();
                        bindClickListeners();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.e("FeedAdLog", "FeedAdBigImgView onLoadingFailed: 大图加载失败");
                        // Hides the whole card, even if an earlier image had loaded.
                        rootView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Runs on each successful load; bindTapListener replaces the previous touch listeners, so they
     * do not pile up.
     */
    private void bindClickListeners() {
        if (adData.bottomArea) {
            Log.e("FeedAdLog", "FeedAdBigImgView bindClickListener: 区域开关打开，大图可点击");
            AppUtils.bindTapListener(imageView, new TouchListener() {
                @Override
                public void onTouch(PointF downPoint, PointF upPoint) {
                    adManager.onTouch(downPoint, upPoint);
                }
            });
        }
        AppUtils.bindTapListener(clickArea, new TouchListener() {
            @Override
            public void onTouch(PointF downPoint, PointF upPoint) {
                adManager.onTouch(downPoint, upPoint);
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("FeedAdLog", "FeedAdBigImgView onClick: x按钮被点击，隐藏布局");
                if (removeListener != null) {
                    Log.e("FeedAdLog", "FeedAdBigImgView onClick: mListener != null");
                    removeListener.shouldRemove(adData);
                }
            }
        });
    }


    /**
     * Width is the screen width minus 16 dp. Height keeps the ad's aspect ratio, or wraps the
     * content when either dimension is 0, which also avoids a division by zero. Example: a screen
     * 1080 px wide at density 3 gives 1080 − 48 = 1032, and a 640 × 320 ad gives 1032 × 320 / 640
     * = 516; multiplying before the integer division keeps the fraction.
     */
    private void layoutBigImage() {
        RelativeLayout.LayoutParams params;
        int margin = AppUtils.dpToPx(context, 16.0f);
        if (adData.width == 0 || adData.height == 0) {
            params = new LayoutParams(AppUtils.getScreenSize(context)[0] - margin,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(AppUtils.getScreenSize(context)[0] - margin,
                    (AppUtils.getScreenSize(context)[0] - margin) * adData.height / adData.width);
        }
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to the computed box, so its real pixel ratio may differ from
        // the declared width and height.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
