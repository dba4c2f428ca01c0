/*
 * Feeds a RecyclerView with a mixed list of news items, ads and a trailing loading row.
 * getItemViewType maps each item's entity type to a view type, and onCreateViewHolder turns that
 * view type into a matching holder. onBindViewHolder then hands the entity to the holder's bind
 * and wires click listeners. Ad layouts, binding and hiding are delegated to the shared
 * AdRenderer. showLoadingMore and hideLoadingMore add and remove the loading row, and the
 * loadingMore flag stops showLoadingMore from adding a second row while one is shown.
 */
package com.daltabex.feed.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltabex.feed.R;
import com.daltabex.feed.adapter.holder.AdViewHolder;
import com.daltabex.feed.adapter.holder.BaseViewHolder;
import com.daltabex.feed.adapter.holder.LoadMoreViewHolder;
import com.daltabex.feed.adapter.holder.MultiImageViewHolder;
import com.daltabex.feed.adapter.holder.NoImageViewHolder;
import com.daltabex.feed.adapter.holder.SingleImageViewHolder;
import com.daltabex.feed.ad.AdRenderer;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.presenter.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These values must never collide with a view type returned by feedAd.getAdType, or that
     * ad would be built with a news layout.
     */
    private static final int SINGLE_IMAGE = 10278;
    private static final int MULTI_IMAGE = 87102346;
    private static final int NO_IMAGE = 597819013;
    private static final int LOAD_MORE = 712634091;

    /**
     * Shared with callers through getItems; each change must be followed by the matching notify
     * call for the list to refresh.
     */
    private final List<NewsItem> items = new ArrayList<>();
    private boolean loadingMore;
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onAdClickListener;
    private AdRenderer<BaseEntity> feedAd;

    public NewsAdapter(@NonNull AdRenderer<BaseEntity> feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewsItem newsItem = items.get(position);
        if(holder != null) {
            holder.bind(newsItem.getEntity(), position);
            if (holder instanceof SingleImageViewHolder || holder instanceof MultiImageViewHolder) {
                if (onItemClickListener != null) {
                    // The entity is stored as the view's tag so one shared click listener can tell
                    // which item was clicked. Only single- and multi-image rows get it; no-image
                    // and loading rows get no click listener.
                    holder.itemView.setTag(newsItem.getEntity());
                    holder.itemView.setOnClickListener(onItemClickListener);
                }
            } else if (holder instanceof AdViewHolder) {
                if (onAdClickListener != null)
                    holder.itemView.setOnClickListener(onAdClickListener);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case SINGLE_IMAGE:
                View singleView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_news_single, parent, false);
                baseViewHolder = new SingleImageViewHolder(singleView);
                break;
            case MULTI_IMAGE:
                View multiView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_news_mutil, parent, false);
                baseViewHolder = new MultiImageViewHolder(multiView);
                break;
            case NO_IMAGE:
                View noImageView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_news_no_image, parent, false);
                baseViewHolder = new NoImageViewHolder(noImageView);
                break;
            case LOAD_MORE:
                View loadMoreView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_news_bottom_loading, parent, false);
                baseViewHolder = new LoadMoreViewHolder(loadMoreView);
                break;
            default:
                // Any view type other than the four constants is taken to be an ad type from
                // feedAd.getAdType, so the renderer builds the view.
                View adView = feedAd.createView(parent != null ? parent.getContext() : null, parent, viewType);
                baseViewHolder = new AdViewHolder(adView, feedAd);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final List<NewsItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // "msg" items use the view type stored on their NewsItem and "ad" items ask the renderer.
        // Every other type, including the "progress" entity added by showLoadingMore, maps to
        // LOAD_MORE.
        BaseEntity entity = items.get(position).getEntity();
        if (entity.getType().equals("msg"))
            return items.get(position).getViewType();
        else if (entity.getType().equals("ad"))
            return feedAd.getAdType(entity);
        else
            return LOAD_MORE;
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    public final void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * Appends a "progress" entity at the end and notifies its insertion; calling again before
     * hideLoadingMore does nothing.
     */
    public final void showLoadingMore() {
        if (!loadingMore) {
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setType("progress");
            NewsItem itemData = new NewsItem(baseEntity);
            itemData.setViewType(LOAD_MORE);
            items.add(itemData);
            notifyItemInserted(items.size() - 1);
            loadingMore = true;
        }
    }

    /**
     * Removes every "progress" item in the list, not just the last one.
     */
    public final void hideLoadingMore() {
        loadingMore = false;
        // iterate over a copy so items can be removed while looping
        for (NewsItem newsItem : kotlin.collections.CollectionsKt.toList(items)) {
            if (newsItem.getEntity().getType().equals("progress")) {
                // The index is taken before removal because notifyItemRemoved needs the position
                // the row held.
                int index = items.indexOf(newsItem);
                items.remove(newsItem);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Exceptions from a holder's onRecycled are caught and dropped here, so they do not
        // propagate out of recycling. getAdapterPosition may already be NO_POSITION for a removed
        // row.
        try {
            if (holder != null)
                holder.onRecycled(holder.getAdapterPosition());
        } catch (Exception e) {
            //ignore
        }
    }

}
