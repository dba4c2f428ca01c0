/*
 * Subclasses implement loadMore. The two scroll callbacks share the flags and cached counts, so
 * the bottom check in onScrolled sees the latest scroll state.
 */
package com.daltabex.feed.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView加载更多的滚动监听：
 * 列表处于滚动中，且最后一个完全可见的item为最后一项时，触发加载更多。
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    
    private boolean isScrolling = false;// 是否滚动
    private boolean isDragging = false; // 是否拖动 
    private int     lastVisibleItem;    // 最后完全展示的item的位置
    private int     totalItemCount;     // 列表中Item的数量
    private RecyclerView.LayoutManager layoutManager; // 布局管理器
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // newState有三种状态，
        //   IDLE  静止， DRAGGING 用户拉动， SETTLING 自动滚动
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isDragging = true;// 拖动
        } else {
            isDragging = false;
        }
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With any other layout manager, the cached count and position keep their last values,
        // starting at 0, for which the check below is false.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = recyclerView.getLayoutManager();
            totalItemCount = layoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }
        // 判断滚动条件
        if (isScrolling && (totalItemCount != lastVisibleItem) && (lastVisibleItem == totalItemCount - 1)) {
            loadMore(totalItemCount, lastVisibleItem);
        }
    }
    
    /**
     * 加载更多
     *
     * @param totalItemCount  数量
     * @param lastVisibleItem 位置
     */
    protected abstract void loadMore(int totalItemCount, int lastVisibleItem);
}
