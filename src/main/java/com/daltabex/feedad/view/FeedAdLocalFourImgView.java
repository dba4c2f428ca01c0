package com.daltabex.feedad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.manager.AdClickListener;
import com.daltabex.feedad.manager.FeedAdClickImpl;
import com.daltabex.feedad.report.TouchListener;
import com.daltabex.feedad.util.AppUtils;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

/**
 * 本地四图样式 (slot YS0126): the four-slot layout filled from the own server's ad. The server
 * sends one ad, so it fills the first slot; the other slots stay hidden. The row shows once the
 * icon has loaded; if it fails, the row is hidden and handed to the remove listener.
 */
public class FeedAdLocalFourImgView extends LinearLayout implements ImageConfig {

    private View rootView;

    private RelativeLayout oneContainer;
    private ImageView oneImage;
    private TextView oneTitle;
    private TextView oneDesc;
    private RelativeLayout oneBottomContainer;
    private TextView oneButton;

    private FeedAdData adData;

    private AdFilter<FeedAdData> removeListener;

    private AdClickListener adManager;

    public FeedAdLocalFourImgView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_ad_four_img, this);
        rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        oneContainer = rootView.findViewById(R.id.one_rl_container);
        oneImage = rootView.findViewById(R.id.one_ad_img);
        oneTitle = rootView.findViewById(R.id.one_ad_title);
        oneDesc = rootView.findViewById(R.id.one_ad_desc);
        oneBottomContainer = rootView.findViewById(R.id.one_bottom_container);
        oneButton = rootView.findViewById(R.id.one_bottom_button);
        rootView.findViewById(R.id.two_rl_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.three_rl_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.four_rl_container).setVisibility(View.GONE);

        adManager = new FeedAdClickImpl();
        if (context instanceof Activity) {
            ((FeedAdClickImpl) adManager).setContext((Activity) context);
        }
    }

    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> listener) {
        this.removeListener = listener;
    }

    public void bindData(FeedAdData data) {
        adData = data;
        ((FeedAdClickImpl) adManager).setAdInfo(data);
        rootView.setVisibility(GONE);
        oneTitle.setText(data.title);
        oneDesc.setText(data.description);
        oneButton.setText("app".equals(data.interactionType) ? R.string.feed_ad_download : R.string.feed_ad_open);
        ImageLoader.getInstance().displayImage(data.iconUrl, oneImage, iconImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("feedad", "FeedAdLocalFourImgView onLoadingComplete: one logo加载成功");
                oneContainer.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                adManager.onShown();
                TouchListener touchListener = new TouchListener() {
                    @Override
                    public void onTouch(PointF downPoint, PointF upPoint) {
                        adManager.onTouch(downPoint, upPoint);
                    }
                };
                AppUtils.bindTapListener(oneContainer, touchListener);
                AppUtils.bindTapListener(oneBottomContainer, touchListener);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("feedad", "FeedAdLocalFourImgView onLoadingFailed: one logo加载失败");
                rootView.setVisibility(GONE);
                if (removeListener != null) {
                    removeListener.shouldRemove(adData);
                }
            }
        });
    }
}
