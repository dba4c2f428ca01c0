package com.daldevel.newdiscovery.movie;

import android.view.View;

import com.quamevo.api.moives.MVItem;

/**
 * Row for an item of unknown type: shows nothing.
 */
final class EmptyViewHolder extends MovieViewHolder {

    EmptyViewHolder(View itemView) {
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
