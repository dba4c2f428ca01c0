/*
 * Drives the home app list. start loads the first page for a title taken from the view or from the
 * host default, onLoadMore follows nextUrl pages, and onRefresh reloads. model.listInfo holds the
 * loaded apps, while model.apps records which apps already had an impression reported. loadMode (0
 * loading, 1 content, 2 initial error) is set by the request callbacks and lets stop repaint the
 * view from that cached state. Button taps route by download status, and cart changes update
 * matching rows.
 */
package com.st.storelib.mvp.home;

import android.text.TextUtils;

import com.st.storelib.base.BasePresenter;
import com.st.storelib.base.BaseView;
import com.st.storelib.base.StoreLib;
import com.st.storelib.cart.CarChangeListener;
import com.st.storelib.cart.CarManager;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.app.AppListInfo;
import com.st.storelib.model.group.AppGroup;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.api.ListCallback;
import com.st.storelib.api.StoreApi2;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.detail.AppDetailActivity;
import com.st.storelib.view.dm.DMAppActivity;
import com.st.storelib.view.home.HomeView;
import com.st.storelib.view.search.SearchAppActivity;

import java.util.ArrayList;

public class HomePresenter extends BasePresenter
        implements HomeContract, CarChangeListener {

    private HomeView view;
    private AppGroup model;

    /**
     * model.apps starts empty and only ever gains entries in onVisibleRangeChanged, where it
     * records the apps already reported as shown.
     */
    public HomePresenter() {
        model = new AppGroup();
        model.apps = new ArrayList<>();
    }

    /**
     * The view must be attached first: it is used for loading, the title and the network check.
     */
    @Override
    public void start() {

        loadMode = 0;

        view.showLoading();

        model.title = view.getHome();
        // With no title from the view, the host callback supplies one, so StoreLib.init must have
        // received a non-null callback.
        if (model.title == null) {
            model.title = StoreLib.callback.getDefaultHome();
        }

        requestList(true);

        CarManager.getInstance().addListener(this);
    }

    /**
     * Always requests the first page by title with a null URL. initialLoad decides whether failure
     * replaces the screen with an error or only reports a failed refresh.
     */
    private void requestList(final boolean initialLoad) {
        StoreApi2.getInstance().fetchNext(null, model.title, new ListCallback() {
            @Override
            public void onListLoaded(boolean hasData, AppListInfo listInfo) {

                // success
                if (hasData
                        && listInfo != null
                        && TextUtils.isEmpty(listInfo.error)
                        && listInfo.apps != null
                        && listInfo.apps.size() > 0) {
                    // A successful refresh replaces listInfo, and the new list's nextUrl is then
                    // used for load-more.
                    model.listInfo = listInfo;
                    loadMode = 1;
                    if (view != null) {
                        view.showApps(initialLoad, listInfo.apps);
                        view.showContent();
                        // return sits inside the view check. With no view, control falls into the
                        // error block, which also needs a view, so nothing more happens.
                        return;
                    }
                }
                // error
                if (view != null) {
                    // Only a failed first load moves loadMode to 2. A failed refresh keeps mode 1
                    // and the content already shown.
                    if (initialLoad) {
                        loadMode = 2;
                        if (StoreUtils.isNetworkAvailable(view.getContext())) {
                            view.showError(true);
                        } else {
                            view.showError(false);
                        }
                    } else {
                        view.showRefreshError();
                    }
                }
            }
        });
    }

    /**
     * Repaints from cached state instead of loading. Mode 1 with a cached list shows it again, and
     * mode 0 shows loading. Mode 2, or mode 1 without a list, shows the error state that matches
     * the current network availability.
     */
    @Override
    public void stop() {

        // restore the view for the current load mode
        if (loadMode == 1 && model != null && model.listInfo != null && model.listInfo.apps != null) {
            view.showContent();
            view.showApps(true, model.listInfo.apps);
        } else if (loadMode == 0) {
            view.showLoading();
        } else {
            if (StoreUtils.isNetworkAvailable(view.getContext())) {
                view.showError(true);
            } else {
                view.showError(false);
            }
        }
    }

    @Override
    public void attachView(BaseView view2) {
        this.view = (HomeView) view2;
        if (this.view == null) {
            CarManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onNavigationClick() {}

    @Override
    public void onSearchClick() {
        SearchAppActivity.start(view.getContext());
    }

    @Override
    public void onDownloadManagerClick() {
        DMAppActivity.start(view.getContext());
    }

    @Override
    public void onRefresh() {
        requestList(false);
    }

    @Override
    public void onErrorRetry() {
        // Goes back to mode 0 before the full reload, so a stop during the retry shows loading.
        loadMode = 0;
        view.showLoading();

        requestList(true);
    }

    /**
     * Needs a loaded listInfo, because it reads nextUrl and the app list without checks. The title
     * is null since the URL identifies the page.
     */
    @Override
    public void onLoadMore() {
        StoreApi2.getInstance().fetchNext(model.listInfo.nextUrl, null, new ListCallback() {
            @Override
            public void onListLoaded(boolean hasData, AppListInfo listInfo) {

                // The start index is taken before appending. With 20 apps and a page of 10, the
                // view gets appendApps(20, those 10) and the list grows to 30.
                int startIndex = model.listInfo.apps.size();

                if (hasData && listInfo != null && TextUtils.isEmpty(listInfo.error)
                        && listInfo.apps != null && listInfo.apps.size() > 0) {
                    model.listInfo.nextUrl = listInfo.nextUrl;
                    model.listInfo.apps.addAll(listInfo.apps);
                    if (view != null) {
                        view.appendApps(startIndex, listInfo.apps);
                    }
                } else {
                    if (view != null) {
                        // Failure or an empty page is signalled to the view by a null list at the
                        // current end index.
                        view.appendApps(startIndex, null);
                    }
                }
            }
        });
    }

    @Override
    public void onAppClick(int position, ActionCallback callback) {
        // Out-of-range positions and apps without a detail link are ignored. A valid tap opens the
        // detail screen and reports reportCt.
        if (model.listInfo.apps.size() > position) {
            AppInfo info = model.listInfo.apps.get(position);
            if (!TextUtils.isEmpty(info.detailHref)) {
                AppDetailActivity.start(view.getContext(), info.detailHref, info.name);
                // report
                StoreApi2.getInstance().reportClicks(info.reportCt, callback);
            }
        }
    }

    @Override
    public void onAppButtonClick(int position, ActionCallback callback) {
        // Same routing as the other screens: -1 and 0 add to the cart, 4 installs from the cart's
        // file path, 6 launches, and others do nothing.
        if (model.listInfo.apps.size() <= position) {
            return;
        }
        AppInfo info = model.listInfo.apps.get(position);

        // 4: downloaded, install it
        // 6: installed, launch it

        switch (info.status.status) {
            case -1:
                CarManager.getInstance().addCar(info, callback);
                break;
            case 0:
                CarManager.getInstance().addCar(info, callback);
                break;
            case 4:
                // installing
                StoreUtils.installApk(view.getContext(),
                        CarManager.getInstance().getFilePath(info.pkgName), true);
                break;
            case 6:
                StoreUtils.launchApp(view.getContext(), info.pkgName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibleRangeChanged(int first, int last) {
        // The range is inclusive and stops at the list end. For example, first=3 and last=7 with 5
        // apps visits indexes 3 and 4 and then breaks. Each app is reported once, matched by
        // equals, because model.apps remembers what was already sent.
        for (int i = first; i <= last; i++) {
            if (model.listInfo.apps.size() <= i) break;
            AppInfo info = model.listInfo.apps.get(i);
            if (info == null) continue;

            if (!model.apps.contains(info)) {
                model.apps.add(info);
                StoreApi2.getInstance().reportClicks(info.reportSs, null);
                // report show
            }
        }
    }

    @Override
    public void onCarChanged(AppInfo info) {
        // Cart events that arrive before the first page has loaded are ignored.
        if (model.listInfo == null || model.listInfo.apps == null)
            return;
        // if exists when appList loaded
        int index = model.listInfo.apps.indexOf(info);
        if (index >= 0) {
            if (view != null) {
                // The status is copied onto the list's own instance, found by equals, so that
                // later button taps route on the new status.
                model.listInfo.apps.get(index).status = info.status;
                view.notifyItemChanged2(index);
            }
        }
    }
}
