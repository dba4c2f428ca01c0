package com.quamevo.api;

import com.quamevo.api.moives.MVItem;
import com.quamevo.api.moives.MVTab;

import java.util.List;

/**
 * The movies API: tabs, the movies of a tab page by page, and the play URL of a movie.
 */
public interface IApiMovies {

    void fetchMVTabs(Callback<List<MVTab>> callback);

    /**
     * @param lastId id of the last movie already shown, null for the first page
     */
    void fetchMVMovies(String tabId, String lastId, Callback<List<MVItem>> callback);

    void fetchMVUrl(String url, Callback<String> callback);
}
