/*
 * Contract between the home list screen and its presenter. The view switches between loading,
 * error and content states, replaces or appends app rows, and rebinds single rows. The nested
 * presenter receives the screen's scroll, click, refresh, retry and load-more events.
 */
package com.st.storelib.view.home;

import com.st.storelib.base.BaseView;
import com.st.storelib.base.Presenter;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.model.app.AppInfo;

import java.util.List;

public interface HomeView extends BaseView
{

    void showLoading();

    void showError(boolean hasNet);

    void showRefreshError();

    void showContent();

    void showApps(boolean showToTop, List<AppInfo> apps);

    void appendApps(int position, List<AppInfo> res);

    void notifyItemChanged2(int position);

    String getHome();

    interface HomePresenter extends Presenter
    {

        void onVisibleRangeChanged(int from, int to);

        void onAppClick(int position, ActionCallback callback);

        void onAppButtonClick(int position, ActionCallback callback);

        void onNavigationClick();

        void onSearchClick();

        void onDownloadManagerClick();

        void onRefresh();

        void onErrorRetry();

        void onLoadMore();
    }
}
