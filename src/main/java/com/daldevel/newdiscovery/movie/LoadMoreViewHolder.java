package com.daldevel.newdiscovery.movie;

import android.view.View;

import com.quamevo.api.moives.MVItem;

/**
 * Footer row shown while the next page loads (layout movie_item_load_more).
 */
final class LoadMoreViewHolder extends MovieViewHolder {

    LoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void unbind(int position) {
    }

    @Override
    void bind(MVItem item, int position) {
    }

    @Override
    void onStop() {
    }

    @Override
    void onResume() {
    }

    @Override
    void onPause() {
    }
}
