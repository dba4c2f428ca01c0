package com.st.storelib.model.search;

import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.app.AppListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the search screen: the ad slots, hot words, the keyword and its results, and the rows
 * shown (the adapter keeps the items list itself, so it is rebuilt in place).
 */
public class SearchState {

    public String hotCategory;
    public String searchCategory;
    public String recommendCategory;
    public String keyword;
    public final List<String> hotWords = new ArrayList<>();
    public AppListInfo searchResult;
    public AppListInfo recommendResult;
    public final List<SearchItem> items = new ArrayList<>();

    /**
     * Rebuilds the rows from searchResult: a "results" title and the apps, or the empty row.
     */
    public List<SearchItem> getResultItems() {
        items.clear();
        if (searchResult == null || searchResult.apps == null || searchResult.apps.isEmpty()) {
            items.add(new SearchItem(SearchItem.TYPE_EMPTY, null));
        } else {
            items.add(new SearchItem(SearchItem.TYPE_RESULT_TITLE, null));
            for (AppInfo app : searchResult.apps) {
                items.add(new SearchItem(SearchItem.TYPE_RESULT_APP, app));
            }
        }
        return items;
    }

    /**
     * Appends the related apps from recommendResult after a "related" title.
     */
    public void appendRecommend() {
        if (recommendResult == null || recommendResult.apps == null || recommendResult.apps.isEmpty()) {
            return;
        }
        items.add(new SearchItem(SearchItem.TYPE_RECOMMEND_TITLE, null));
        for (AppInfo app : recommendResult.apps) {
            items.add(new SearchItem(SearchItem.TYPE_RECOMMEND_APP, app));
        }
    }

    public static class SearchItem {
        public static final int TYPE_EMPTY = -1;
        public static final int TYPE_RESULT_TITLE = 0;
        public static final int TYPE_RESULT_APP = 1;
        public static final int TYPE_RECOMMEND_TITLE = 2;
        public static final int TYPE_RECOMMEND_APP = 3;

        private final int itemType;
        private final AppInfo app;

        public SearchItem(int itemType, AppInfo app) {
            this.itemType = itemType;
            this.app = app;
        }

        /** The app of an app row; null for titles and the empty row. */
        public AppInfo getApp() {
            return app;
        }

        public int getItemType() {
            return itemType;
        }
    }
}
