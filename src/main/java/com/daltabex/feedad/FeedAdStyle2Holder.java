/*
 * Creates a holder for the views of a style-2 feed ad layout, which adds left and right containers
 * and a right-side main image. bind resolves every view by resource name through the shared
 * ResourceFinder, so that finder must already hold the package name and Resources set by init.
 */
package com.daltabex.feedad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The container is a LinearLayout, while the left, right, bottom and download areas are
 * RelativeLayouts. bind casts to exactly these types, so the inflated layout must use them.
 */
public final class FeedAdStyle2Holder {
    public TextView desc;
    public TextView adLabel;
    public TextView title;
    public TextView buttonText;
    public ImageView deleteImage;
    public ImageView rightMainImage;
    public LinearLayout container;

    public RelativeLayout leftContainer;
    public RelativeLayout bottomContainer;
    public RelativeLayout downloadContainer;
    public RelativeLayout rightContainer;

    private FeedAdStyle2Holder() {
    }

    /**
     * The private constructor leaves this as the only factory. Each call repeats all eleven
     * lookups against the view tree, and the returned holder keeps those references for as long as
     * it is held.
     */
    public static FeedAdStyle2Holder bind(View view) {
        FeedAdStyle2Holder holder = new FeedAdStyle2Holder();
        holder.desc = (TextView) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_desc");
        holder.adLabel = (TextView) ResourceFinder.getInstance().findView(view, "flow_ad_ad_style_2");
        holder.title = (TextView) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_title");
        holder.buttonText = (TextView) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_button_tx");
        holder.deleteImage = (ImageView) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_delete_img");
        holder.rightMainImage = (ImageView) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_right_main_img");
        holder.container = (LinearLayout) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_container");
        holder.leftContainer = (RelativeLayout) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_left");
        holder.bottomContainer = (RelativeLayout) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_bottom");
        holder.downloadContainer = (RelativeLayout) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_download_container");
        holder.rightContainer = (RelativeLayout) ResourceFinder.getInstance().findView(view, "flow_ad_style_2_right");
        return holder;
    }

}
