/*
 * Defines the contract between the search screen and its presenter: the view calls for showing hot
 * tags, results, inserted recommendations, item state and loading, and the nested presenter
 * interface that receives queries and taps.
 */
package com.st.storelib.view.search;

import com.st.storelib.api.ActionCallback;
import com.st.storelib.base.BaseView;
import com.st.storelib.base.Presenter;
import com.st.storelib.model.search.SearchState;

import java.util.List;

public interface SearchAppView extends BaseView{

    void showHotSearch();

    void setHotSearch(List<String> hotSearchList);

    void showResult(List<SearchState.SearchItem> appList);

    void showSearchRecommend(int position);

    void notifyItemStatus(int position);

    void showLoading(boolean loading);

    interface SearchPresenter extends Presenter{

        void onSearch(String query);

        void onQueryChange(String newText);

        void onItemClick(int position, ActionCallback actionCallback);

        void onButtonClick(int position, ActionCallback actionCallback);
    }
}
