/*
 * Concrete adapter for one movie tab. It maps view types to holders: type 0 inflates an advert
 * row, type 1 a video row and 999 the load-more row. The tab id is passed into every video holder.
 * Any other type gets an EmptyViewHolder around a bare View, so unknown item types still get a
 * holder.
 */
package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daldevel.newdiscovery.R;

final class MovieListAdapter extends MovieBaseAdapter {
    /**
     * Passed to each MovieVideoHolder, which hands it on as the source when a detail click opens
     * MovieDetailActivity.
     */
    private final String movieTabId;

    MovieListAdapter(Context context, String id) {
        super(context);
        this.movieTabId = id;
    }

    public MovieViewHolder createMovieViewHolder(ViewGroup parent, int viewType) {
        MovieViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new AdvertViewHolder(inflater.inflate(R.layout.movie_item_advert, parent, false));
                break;
            case 1:
                viewHolder = new MovieVideoHolder(inflater.inflate(R.layout.movie_item, parent, false), movieTabId);
                break;
            case 999:
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.movie_item_load_more, parent, false));
                break;
            default:
                viewHolder = new EmptyViewHolder(new View(context));
                break;
        }
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createMovieViewHolder(parent, viewType);
    }
}
