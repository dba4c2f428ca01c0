package com.daldevel.ui.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.FeedAdViewHolder;
import com.daldevel.universe.server.OmbSdkResponse;

/**
 * Ad banner: shows the ad image of a response, reports the show, and reports and carries out a
 * click with its touch points.
 */
public class ADView extends ImageView {

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public void showResponse(OmbSdkResponse response, final AdListener listener) {
        // The response's appId field holds the ad image address.
        ImageLoader.getInstance().displayImage(response.appId, this);
        listener.getCurrentAd().onShown();
        FeedAdViewHolder.setTouchListener(this, new FeedAdViewHolder.ClickListener() {
            @Override
            public void onTouch(PointF down, PointF up) {
                listener.getCurrentAd().onClick(down, up);
            }
        });
    }
}
