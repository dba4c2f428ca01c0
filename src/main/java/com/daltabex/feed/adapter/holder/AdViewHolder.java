/*
 * Holds an ad row whose content is handled by the shared AdRenderer: bind passes the view and
 * entity to bindAd, and recycling passes the last bound entity to hideAd.
 */
package com.daltabex.feed.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.daltabex.feed.ad.AdRenderer;
import com.daltabex.feed.entity.BaseEntity;

public final class AdViewHolder extends BaseViewHolder {

    private View adView;
    private AdRenderer<BaseEntity> feedAd;
    private BaseEntity adEntity;

    public AdViewHolder(@NonNull View view, @NonNull AdRenderer<BaseEntity> feedAd) {
        super(view);
        adView = view;
        this.feedAd = feedAd;
    }

    @Override
    public View getRootView() {
        return adView;
    }

    @Override
    public void bind(BaseEntity newsEntity, int position) {
        feedAd.bindAd(getRootView(), newsEntity);
        // Kept so onRecycled can hide the same ad; before the first bind it is null and recycling
        // does nothing.
        adEntity = newsEntity;
    }

    @Override
    public void onRecycled(int position) {
        if(adEntity != null) {
            feedAd.hideAd(getRootView(), adEntity);
        }
    }
}
