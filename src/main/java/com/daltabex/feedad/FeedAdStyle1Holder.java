/*
 * Creates a holder that caches the views of a style-1 feed ad layout, so callers can set text,
 * images and containers without repeating lookups. The constructor is private, so bind is the only
 * way to build one. It resolves each view by its resource name through the shared ResourceFinder,
 * which must have had init called first.
 */
package com.daltabex.feedad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FeedAdStyle1Holder {
    public TextView desc;
    public TextView logoText;
    public TextView adLabel;
    public TextView title;
    public TextView buttonText;
    public ImageView mainImage;
    public ImageView deleteImage;
    public RelativeLayout container;

    public RelativeLayout mainImageContainer;
    public RelativeLayout bottomContainer;
    public RelativeLayout downloadContainer;

    private FeedAdStyle1Holder() {
    }

    /**
     * Each findView result is cast to the type of the field it is assigned to, so a name that
     * resolves to a view of another type fails here with a cast error. The fields are set once and
     * are never refreshed.
     */
    public static FeedAdStyle1Holder bind(View view) {
        FeedAdStyle1Holder holder = new FeedAdStyle1Holder();
        holder.desc = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_desc");
        holder.logoText = ResourceFinder.getInstance().findView(view, "flow_ad_main_img_logo_txt");
        holder.adLabel = ResourceFinder.getInstance().findView(view, "flow_ad_ad");
        holder.title = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_title");
        holder.buttonText = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_button_tx");
        holder.mainImage = ResourceFinder.getInstance().findView(view, "flow_ad_main_img");
        holder.deleteImage = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_delete_img");
        holder.container = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_container");
        holder.mainImageContainer = ResourceFinder.getInstance().findView(view, "flow_ad_main_img_container");
        holder.bottomContainer = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_bottom");
        holder.downloadContainer = ResourceFinder.getInstance().findView(view, "flow_ad_style_1_download_container");
        return holder;
    }

}
