/*
 * Loads one app's detail for the attached view and keeps an AppInfo built from it. It also reports
 * a click once the content is shown and routes the action button by download status to the cart
 * manager, the installer or the launcher. While attached, it listens for cart changes and mirrors
 * the status of the matching app onto its button. The view must be attached before start, and a
 * null view stops the listening.
 */
package com.st.storelib.mvp.detail;

import android.text.TextUtils;

import com.st.storelib.base.BasePresenter;
import com.st.storelib.base.BaseView;
import com.st.storelib.cart.CarChangeListener;
import com.st.storelib.cart.CarManager;
import com.st.storelib.model.app.AppDetailInfo;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.api.DetailCallback;
import com.st.storelib.api.StoreApi2;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.detail.AppDetailView;

public class AppDetailPresenter extends BasePresenter implements AppDetailContract, CarChangeListener {

    private AppDetailView view;
    private AppInfo appInfo;

    @Override
    public void start() {

        CarManager.getInstance().addListener(this);

        loadDetail();
    }

    @Override
    public void stop() {

    }

    @Override
    public void attachView(BaseView view2) {
        // Passing null detaches: it drops the view and unregisters from cart updates, so late
        // callbacks are ignored.
        this.view = (AppDetailView) view2;
        if (this.view == null) {
            CarManager.getInstance().removeListener(this);
        }
    }

    public void reload() {
        loadDetail();
    }

    /**
     * Shows loading and then requests the URL from the view's intent. The view is used here
     * without a null check, so it must be attached before this runs.
     */
    private void loadDetail() {

        view.showLoading();

        StoreApi2.getInstance().requestDetail(view.getIntentUrl(), new DetailCallback() {
            @Override
            public void onDetailLoaded(boolean hasData, AppDetailInfo detailInfo) {

                // Counts as success only when data arrived, the object is non-null and its error
                // text is empty; anything else shows the error state.
                if (hasData && detailInfo != null && TextUtils.isEmpty(detailInfo.error)) {

                    appInfo = AppInfo.fromDetail(detailInfo);

                    if (view != null) {
                        view.showContent(detailInfo);
                        StoreApi2.getInstance().reportClicks(appInfo.reportSs, null);
                    }
                } else {
                    if (view != null) {
                        view.showError();
                    }
                }

            }
        });
    }

    /**
     * appInfo is set only after a successful detail load, so this must not run before then.
     * Statuses -1 and 0 both add the app to the cart, and unlisted statuses do nothing.
     */
    public void performAction(ActionCallback callback) {

        // 4: downloaded, install it
        // 6: installed, launch it

        switch (appInfo.status.status) {
            case -1:
                CarManager.getInstance().addCar(appInfo, callback);
                break;
            case 0:
                CarManager.getInstance().addCar(appInfo, callback);
                break;
            case 4:
                // installing
                StoreUtils.installApk(view.getContext(),
                        CarManager.getInstance().getFilePath(appInfo.pkgName), true);
                break;
            case 6:
                StoreUtils.launchApp(view.getContext(), appInfo.pkgName);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCarChanged(AppInfo info) {
        // set status
        if (view != null && info.equals(appInfo)) {
            appInfo.status = info.status;
            view.setButtonStatus(info.status);
        }
    }
}
