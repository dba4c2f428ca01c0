/*
 * Interface for search results, echoing the search key with each result.
 */
package com.st.storelib.api;

import com.st.storelib.model.app.AppListInfo;

public interface SearchCallback {
    void onSearchLoaded(boolean isSuccess, String key, AppListInfo apps);
}
