/*
 * Base for the feed row holders, giving subclasses the root view, Glide image loading and
 * impression reporting. The bind and recycle hooks come from ItemViewCallback and are left to
 * subclasses.
 */
package com.daltabex.feed.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltabex.feed.channel.FeedSdk;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedNewsEntity;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements ItemViewCallback {

    private View rootView;

    public BaseViewHolder(View view) {
        super(view);
        rootView = view;
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * Shows a dark gray placeholder while loading, and the same gray if the request fails.
     */
    public final void loadImage(@NonNull ImageView img, @NonNull String url) {
        Glide.with(getRootView()).load(url).apply(new RequestOptions().placeholder(android.R.color.darker_gray).error(android.R.color.darker_gray)).into(img);
    }

    /**
     * Requests each show-report URL through the FeedSdk singleton, then clears the list so that
     * binding the same entity again does not report twice. Other entity types are ignored.
     */
    public final void reportImpressions(@NonNull BaseEntity newsEntity) {
        if (newsEntity instanceof FeedNewsEntity) {
            List<String> list = ((FeedNewsEntity) newsEntity).getShowReports();

            for (String it : list) {
                FeedSdk.Companion.getInstance().requestUrl(it);
            }
            ((FeedNewsEntity) newsEntity).getShowReports().clear();
        }
    }
}
