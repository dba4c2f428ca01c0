package com.daltabex.feedad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feedad.FeedAdStyle2Holder;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.manager.AdClickListener;
import com.daltabex.feedad.manager.FeedAdClickImpl;
import com.daltabex.feedad.report.TouchListener;
import com.daltabex.feedad.util.AppUtils;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

/**
 * 右图样式 (slot YS0094): an own-server ad with title, description and action on the left and
 * its image on the right. The row stays hidden until the image has loaded.
 */
public class FeedAdRightImgView extends LinearLayout implements ImageConfig {

    private FeedAdData adData;

    private TextView descView;
    private ImageView imageView;
    private RelativeLayout clickArea;
    private TextView actionView;
    private TextView titleView;
    private ImageView closeView;

    private AdFilter<FeedAdData> removeListener;

    private AdClickListener adManager;

    private View rootView;

    public FeedAdRightImgView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_ad_right_image, this);
        bindViews();

        adManager = new FeedAdClickImpl();
        if (context instanceof Activity) {
            ((FeedAdClickImpl) adManager).setContext((Activity) context);
        }
    }

    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> listener) {
        this.removeListener = listener;
    }

    private void bindViews() {
        FeedAdStyle2Holder holder = FeedAdStyle2Holder.bind(rootView);
        descView = holder.desc;
        imageView = holder.rightMainImage;
        titleView = holder.title;
        clickArea = holder.downloadContainer;
        closeView = holder.deleteImage;
        actionView = holder.buttonText;

        Log.e("FeedAdLog", "FeedAdRightImgView findViewsId: 空布局先隐藏");
        rootView.setVisibility(View.GONE);
    }

    public void bindData(final FeedAdData adInfo) {
        this.adData = adInfo;
        ((FeedAdClickImpl) adManager).setAdInfo(adData);

        if (!TextUtils.isEmpty(adInfo.description)) {
            descView.setText(adInfo.description);
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adInfo.title)) {
            titleView.setText(adInfo.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if ("app".equals(adInfo.interactionType)) {
            actionView.setText(R.string.feed_ad_download);
        } else {
            actionView.setText(R.string.feed_ad_open);
        }

        ImageLoader.getInstance().displayImage(adInfo.imageUrl, imageView, bigImageOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.e("FeedAdLog", "FeedAdRightImgView onLoadingComplete: 右图加载完成，开始显示布局");
                        rootView.setVisibility(View.VISIBLE);
                        adManager.onShown();
                        bindClickListeners();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.e("FeedAdLog", "FeedAdRightImgView onLoadingFailed: 右图加载失败");
                        rootView.setVisibility(View.GONE);
                    }
                });
    }

    private void bindClickListeners() {
        TouchListener touchListener = new TouchListener() {
            @Override
            public void onTouch(PointF downPoint, PointF upPoint) {
                adManager.onTouch(downPoint, upPoint);
            }
        };
        if (adData.bottomArea) {
            AppUtils.bindTapListener(imageView, touchListener);
        }
        AppUtils.bindTapListener(clickArea, touchListener);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("FeedAdLog", "FeedAdRightImgView onClick: x按钮被点击，隐藏布局");
                if (removeListener != null) {
                    removeListener.shouldRemove(adData);
                }
            }
        });
    }
}
