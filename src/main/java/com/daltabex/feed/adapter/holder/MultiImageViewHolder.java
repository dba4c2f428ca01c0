/*
 * Binds a three-image news row. It reports the entity's impressions, fills in title, source and
 * publish time, and loads the first three image URLs into the three image views. Other entity
 * types leave the row unchanged.
 */
package com.daltabex.feed.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltabex.feed.R;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedNewsEntity;

public final class MultiImageViewHolder extends BaseViewHolder {

    private View rootView;

    public MultiImageViewHolder(View view) {
        super(view);
        rootView = view;
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void bind(BaseEntity newsEntity, int position) {
        // Impression URLs are requested on each bind, but reportImpressions clears them, so only
        // the first bind of an entity sends them.
        if (newsEntity instanceof FeedNewsEntity) {
            reportImpressions(newsEntity);
            FeedNewsEntity entity = (FeedNewsEntity) newsEntity;
            TextView title =  getRootView().findViewById(R.id.tvNewsMultiTitle);
            title.setText(entity.getTitle());

            TextView source = getRootView().findViewById(R.id.tvNewsMultiSource);
            source.setText(entity.getSource());

            TextView data = getRootView().findViewById(R.id.tvNewsMultiData);
            data.setText(entity.getPubTime());

            // Reads image URLs 0, 1 and 2 without a size check, so the entity needs at least
            // three; with fewer, get throws IndexOutOfBoundsException.
            ImageView img1 = getRootView().findViewById(R.id.ivNewsMuti1);
            loadImage(img1, entity.getImageUrls().get(0));

            ImageView img2 = getRootView().findViewById(R.id.ivNewsMuti2);
            loadImage(img2, entity.getImageUrls().get(1));

            ImageView img3 = getRootView().findViewById(R.id.ivNewsMuti3);
            loadImage(img3, entity.getImageUrls().get(2));
        }
    }

    @Override
    public void onRecycled(int position) {

    }
}
