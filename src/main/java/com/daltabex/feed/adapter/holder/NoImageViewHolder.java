/*
 * Binds a text-only news row, filling in title, source and publish time from a FeedNewsEntity.
 * Unlike the image rows it requests no impression URLs, and recycling does nothing.
 */
package com.daltabex.feed.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.daltabex.feed.R;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedNewsEntity;

public final class NoImageViewHolder extends BaseViewHolder {

    private View rootView;

    public NoImageViewHolder(View view) {
        super(view);
        rootView = view;
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void bind(BaseEntity newsEntity, int position) {
        // Other entity types leave the row's text as it was, which on a reused view is the
        // previous item's text.
        if (newsEntity instanceof FeedNewsEntity) {
            FeedNewsEntity entity = (FeedNewsEntity) newsEntity;
            TextView title = getRootView().findViewById(R.id.tvNewsNoImageTitle);
            title.setText(entity.getTitle());

            TextView source = getRootView().findViewById(R.id.tvNewsNoImageSource);
            source.setText(entity.getSource());

            TextView data = getRootView().findViewById(R.id.tvNewsNoImageData);
            data.setText(entity.getPubTime());

        }
    }

    @Override
    public void onRecycled(int position) {

    }
}
