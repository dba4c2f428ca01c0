/*
 * Drives the app search screen. It loads a hot list whose app names serve as suggested keywords,
 * runs the searches the user types or submits, and keeps result items in step with status changes
 * reported by CarManager. Typing is debounced through a Handler. An explicit search shows loading
 * and, once its results arrive, fetches a recommend list that is appended after them. Keywords and
 * results live in one SearchState, and responses whose keyword no longer matches state.keyword are
 * dropped, so only the latest query reaches the view.
 */
package com.st.storelib.search;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.st.storelib.base.BasePresenter;
import com.st.storelib.base.BaseView;
import com.st.storelib.base.StoreLib;
import com.st.storelib.cart.CarChangeListener;
import com.st.storelib.cart.CarManager;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.api.ListCallback;
import com.st.storelib.api.SearchCallback;
import com.st.storelib.api.StoreApi2;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.app.AppStatus;
import com.st.storelib.model.app.AppListInfo;
import com.st.storelib.model.search.SearchState;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.detail.AppDetailActivity;
import com.st.storelib.view.search.SearchAppView;

import java.util.List;

public class SearchPresenter extends BasePresenter implements CarChangeListener, SearchContract {

    private SearchState state;
    /**
     * Bound to the looper of the constructing thread, so delayed searches run on that thread; it
     * holds at most one pending search because both query paths clear it before posting.
     */
    private Handler handler = new Handler();
    /**
     * Set by the first search and not cleared here; once set, a late hot list still updates the
     * words but does not switch the view to them.
     */
    private boolean searching;
    private SearchAppView view;

    public SearchPresenter() {
        state = new SearchState();
        state.hotCategory = StoreLib.DefaultCategory.getHotCategory();
        state.searchCategory = StoreLib.DefaultCategory.getSearchCategory();
        state.recommendCategory = StoreLib.DefaultCategory.getRecommendCategory();
    }

    @Override
    public void attachView(BaseView view) {
        // A null view detaches the presenter and unregisters it from CarManager; the callbacks
        // check view before touching it.
        this.view = (SearchAppView) view;
        if (this.view == null) {
            CarManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void start() {
        CarManager.getInstance().addListener(this);
        //加载推荐
        StoreApi2.getInstance().fetchNext(null, state.hotCategory, new ListCallback() {
            @Override
            public void onListLoaded(boolean ok, AppListInfo list) {
                // Only a successful, error-free, non-empty response replaces the hot words;
                // otherwise the previous words stay.
                if (ok && list != null && TextUtils.isEmpty(list.error) && list.apps != null && list.apps.size() > 0) {
                    state.hotWords.clear();
                    for (AppInfo app : list.apps) {
                        state.hotWords.add(app.name);
                    }
                    if (view != null) {
                        view.setHotSearch(state.hotWords);
                        if (!searching) {
                            view.showHotSearch();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        CarManager.getInstance().addListener(this);
    }

    @Override
    public void onQueryChange(final String text) {
        // Drops any search still waiting from earlier typing.
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(text.trim())) {
            if (view != null && state.hotWords != null && state.hotWords.size() > 0) {
                view.showHotSearch();
            }
        } else {
            // Length counts the untrimmed text: queries shorter than 2 or longer than 50
            // characters are ignored. Otherwise the search fires 2 seconds after the last change
            // and fetches no recommendations.
            if (text.length() > 50 || text.length() < 2) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    search(text, false);
                }
            }, 2000L);
        }
    }

    @Override
    public void onSearch(final String text) {
        handler.removeCallbacksAndMessages(null);
        // Explicit search: input over 50 characters or blank input shows a toast instead of
        // searching, while valid input shows loading and also loads recommendations.
        if (text.length() > 50) {
            Toast.makeText(view.getContext(), "字符太长啦~~~", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(view.getContext(), "请输入关键字呀", Toast.LENGTH_SHORT).show();
        } else {
            if (view != null) view.showLoading(true);
            search(text, true);
        }
    }

    @Override
    public void onItemClick(int position, ActionCallback cb) {
        // position indexes state.items, the list the view was given; an item without an app or a
        // detail link does nothing.
        AppInfo appInfo = state.items.get(position).getApp();
        if (appInfo == null || TextUtils.isEmpty(appInfo.detailHref)) return;
        AppDetailActivity.start(view.getContext(), appInfo.detailHref, appInfo.name);
        StoreApi2.getInstance().reportClicks(appInfo.reportCt, cb);
    }

    @Override
    public void onButtonClick(int position, ActionCallback cb) {
        AppInfo appInfo = state.items.get(position).getApp();
        if (appInfo == null) return;
        AppStatus status = appInfo.status;
        // Status codes -1 and 0 pass the app to CarManager.addCar. Code 4 installs the file
        // CarManager holds for the package, with resume set so that a missing file resumes its
        // download. Code 6 launches the installed app, and other codes do nothing.
        switch (status.status) {
            case -1: {
                CarManager.getInstance().addCar(appInfo, cb);
                break;
            }
            case 0: {
                CarManager.getInstance().addCar(appInfo, cb);
                break;
            }
            case 4: {
                StoreUtils.installApk(view.getContext(), CarManager.getInstance().getFilePath(appInfo.pkgName), true);
                break;
            }
            case 6: {
                StoreUtils.launchApp(view.getContext(), appInfo.pkgName);
                break;
            }
            default:
                break;
        }
    }

    private void search(final String text, boolean search) {
        searching = true;
        state.keyword = text;
        StoreApi2.getInstance().searchApps(state.searchCategory, text, new SearchCallback() {
            @Override
            public void onSearchLoaded(boolean ok, String keyword, AppListInfo list) {
                if (view == null) return;
                // Stale guard: a response for a keyword other than the latest is ignored, so
                // results for "ab" arriving after "abc" was searched are never shown.
                if (!state.keyword.equals(keyword)) return;
                view.showLoading(false);
                state.searchResult = list;
                // Rebuilds the item list from the new result before handing it to the view.
                List<SearchState.SearchItem> lastItems = state.getResultItems();
                view.showResult(lastItems);
                // Only explicit searches, where search is true, go on to fetch recommendations.
                if (search) loadRecommend(keyword);
            }
        });
    }

    private void loadRecommend(final String text) {
        StoreApi2.getInstance().fetchNext(null, state.recommendCategory, new ListCallback() {
            @Override
            public void onListLoaded(boolean ok, AppListInfo list) {
                if (view == null) return;
                if (!state.keyword.equals(text)) return;
                state.recommendResult = list;
                // start is taken before appending so the view refreshes from there; with 8 result
                // items, the recommend items begin at position 8.
                int start = state.items.size();
                state.appendRecommend();
                if (view != null) view.showSearchRecommend(start);
            }
        });
    }

    @Override
    public void onCarChanged(AppInfo info) {
        if (view == null) return;
        for (SearchState.SearchItem item : state.items) {
            AppInfo a = item.getApp();
            // Matching uses AppInfo.equals; each matching item takes the new status and has its
            // position refreshed.
            if (a == null || !a.equals(info)) continue;
            a.status = info.status;
            int position = state.items.indexOf(item);
            //刷新列表
            view.notifyItemStatus(position);
        }
    }
}
