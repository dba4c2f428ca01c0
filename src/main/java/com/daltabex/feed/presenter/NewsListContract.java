/*
 * Callbacks a news list screen receives: loaded items, an error, loading or an empty state.
 */
package com.daltabex.feed.presenter;

import java.util.List;

public final class NewsListContract {
    public interface NewsListView {
        void showNews(List<NewsItem> data);

        void showError();

        void showLoading();

        void showEmpty();
    }
}
