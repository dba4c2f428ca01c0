/*
 * Binds a one-image news row. It reports the entity's impressions, fills in title, source and
 * publish time, and loads the first image URL when there is one.
 */
package com.daltabex.feed.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltabex.feed.R;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedNewsEntity;

public final class SingleImageViewHolder extends BaseViewHolder {

    private View rootView;

    public SingleImageViewHolder(View view) {
        super(view);
        rootView = view;
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void bind(BaseEntity newsEntity, int position) {

        if (newsEntity instanceof FeedNewsEntity) {
            // Only the first bind of an entity sends its URLs, since reportImpressions clears the
            // list afterwards.
            reportImpressions(newsEntity);
            FeedNewsEntity entity = (FeedNewsEntity) newsEntity;
            TextView title = getRootView().findViewById(R.id.tvNewsTitle);
            title.setText(entity.getTitle());

            TextView source = getRootView().findViewById(R.id.tvNewsSource);
            source.setText(entity.getSource());

            TextView data = getRootView().findViewById(R.id.tvNewsData);
            data.setText(entity.getPubTime());

            // With no URLs the image load is skipped, so a reused view keeps whatever image its
            // previous item had.
            if (!entity.getImageUrls().isEmpty()) {
                ImageView img = getRootView().findViewById(R.id.ivNews);
                loadImage(img, entity.getImageUrls().get(0));
            }

        }

    }

    @Override
    public void onRecycled(int position) {

    }
}
