/*
 * Shows the cart's apps in the download manager and keeps the screen in step with the cart. start
 * takes the cart list and registers for status, add and remove events. Those events find rows by
 * indexOf on that same list. Item taps route by status to the cart manager, the installer or the
 * launcher, and a long press on a downloaded or installed app offers deletion. Passing a null view
 * unregisters both listeners.
 */
package com.st.storelib.mvp.dm;

import com.st.storelib.base.BaseView;
import com.st.storelib.cart.CarChangeListener;
import com.st.storelib.cart.CarLifecycleListener;
import com.st.storelib.cart.CarManager;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.dm.DownloadView;

import java.util.List;

public class DownloadPresenter implements DownloadContract, CarChangeListener, CarLifecycleListener {

    private List<AppInfo> downloadList;
    private DownloadView view;

    @Override
    public void start() {

        // The list comes from CarManager and is kept for every later position lookup and indexOf
        // search, so list and view rows must stay in the same order.
        downloadList = CarManager.getInstance().getCars();
        if (downloadList.size() == 0) {
            // no download record
            view.showNoOrder();
        } else {
            view.showDownloadList(downloadList);
        }

        // Listeners are registered after the first render; the lifecycle listener is set rather
        // than added, and attachView(null) clears it.
        CarManager.getInstance().addListener(this);
        CarManager.getInstance().setLifecycleListener(this);
    }

    @Override
    public void stop() {}

    @Override
    public void attachView(BaseView view) {
        this.view = (DownloadView) view;
        if (this.view == null) {
            CarManager.getInstance().removeListener(this);
            CarManager.getInstance().setLifecycleListener(null);
        }
    }

    /**
     * Only status 4 (downloaded) or 6 (installed) offer deletion; other rows ignore a long press.
     */
    @Override
    public void handleLongClick(int position) {
        AppInfo info = downloadList.get(position);
        if (info.status.status == 4 || info.status.status == 6) {
            view.showDeleteTips(info);
        }
    }

    @Override
    public void deleteApp(AppInfo info) {
        CarManager.getInstance().removeCar(info);
    }

    @Override
    public void performItemAction(int position, ActionCallback callback) {
        // An out-of-range position is ignored. For example, position 3 in a list of 3 returns
        // without doing anything.
        if (downloadList.size() <= position) {
            return;
        }
        AppInfo info = downloadList.get(position);
        switch (info.status.status) {
            // Statuses -1 and 0 both add the app to the cart; statuses not listed here do nothing.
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
    public void onCarChanged(AppInfo info) {
        // Rows are found with indexOf, which relies on AppInfo.equals. An app that is not in the
        // list is ignored.
        int index = downloadList.indexOf(info);
        if (index >= 0) {
            if (view != null) {
                view.notifyItemStatus(index);
            }
        }
    }

    @Override
    public void onCarAdded(AppInfo info) {
        // Returns early with no view. The inner view check below is then always true when it is
        // reached.
        if (view == null) return;
        int index = downloadList.indexOf(info);
        if (index >= 0) {
            if (view != null) {
                view.addItem(index);
            }
        }
    }

    @Override
    public void onCarRemoved(AppInfo info) {
        if (view == null) return;
        int index = downloadList.indexOf(info);
        if (index >= 0) {
            view.removeItem(index);
        }
        if (downloadList.size() == 1) { // empty after removing this one
            view.showNoOrder();
        }
    }
}
