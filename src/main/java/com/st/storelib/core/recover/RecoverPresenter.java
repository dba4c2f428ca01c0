/*
 * Drives the recover screen, which lists apps recorded as uninstalled that are still missing from
 * the device. start reads three position ids from the view and then loads in a chain. First the
 * missing packages are looked up by name, then apps from the insert position are put in front as
 * flagged entries, then a recommend list with the recovered apps filtered out is shown. State
 * lives in RecoverModel and is shared with the CarManager listener, which copies download status
 * into both lists and tells the view which row changed. The click handlers act on an app according
 * to its status code.
 */
package com.st.storelib.core.recover;

import android.content.Intent;
import android.provider.Settings;

import com.st.storelib.base.BasePresenter;
import com.st.storelib.base.BaseView;
import com.st.storelib.base.StoreLib;
import com.st.storelib.cart.CarChangeListener;
import com.st.storelib.cart.CarManager;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.api.ListCallback;
import com.st.storelib.api.StoreApi2;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.app.AppListInfo;
import com.st.storelib.model.recover.RecoverModel;
import com.st.storelib.pref.PreferenceManager2;
import com.st.storelib.util.StoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecoverPresenter extends BasePresenter implements CarChangeListener, RecoverContract{

    /**
     * Set by attachView. Every async callback checks it for null before touching the view.
     */
    private com.st.storelib.view.recover.RecoverView recoverView;
    /**
     * Set on the first one-key click and never cleared, so that action runs once per presenter.
     */
    private boolean downloadTriggered;
    private RecoverModel recoverModel = new RecoverModel();

    @Override
    public void attachView(BaseView view){

        // The cast means any non-null view must be a RecoverView. Passing null also unregisters
        // this presenter from CarManager.
        this.recoverView = (com.st.storelib.view.recover.RecoverView) view;
        if (recoverView==null){
            CarManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void start(){
        // The position ids must be read before loadRecoverList, because every request below uses
        // them.
        recoverModel.recoverPos = recoverView.getRecoverPos();
        recoverModel.recommendPos = recoverView.getRecommendPos();
        recoverModel.recoverInsertPos = recoverView.getRecoverInsertPos();
        // Registered before loading, so status changes that arrive during the requests still reach
        // onCarChanged. It does nothing until a list exists.
        CarManager.getInstance().addListener(this);
        recoverView.showLoading();
        loadRecoverList();

    }

    @Override
    public void stop(){
    }

    /**
     * 在PreferenceManager里面获取卸载的应用的包名，根据包名获取App的AppInfo，
     * 注意:需要过滤已经安装的App
     */
    private void loadRecoverList(){
        List<String> packageNames = new ArrayList<>();
        // Only names that StoreUtils reports as not installed are kept, so an app installed again
        // since it was recorded drops out.
        List<String> uninstallNames = PreferenceManager2.getInstance().getUninstalledPackages();

        //filter
        for (String str : uninstallNames){
            if (!StoreUtils.isPackageInstalled(StoreLib.appContext, str)){
                packageNames.add(str);
            }
        }
        recoverModel.packageNames = packageNames;

        // With nothing to recover, the view shows its empty state, but the recommend list still
        // loads.
        if (recoverModel.packageNames.size()>0){    //如果在Preference中查找到
            loadRecommendList();
        }else{
            recoverView.showNothing();
            loadWashRecommend();
        }
    }

    /**
     * 根据包名获取App的列表Info
     */
    private void loadRecommendList(){
        // The names are sent as one JSON array string, for example ["a.b","c.d"], under the
        // applist key.
        String searchValues = toJsonArray(recoverModel.packageNames);
        StoreApi2.getInstance().loadAppListBySearch(recoverModel.recoverPos, searchValues, new ListCallback() {
            @Override
            public void onListLoaded(boolean isSuccess, AppListInfo apps) {
                if(recoverView != null){
                    // A failed request shows the error state and ends the chain, so no recommend
                    // list loads. Success with no apps shows the empty state and goes straight to
                    // the recommend list.
                    if(isSuccess && apps != null){
                        if(apps.apps != null && apps.apps.size() > 0){
                            recoverModel.recoverList = apps;
                            mergeInsertedApps();
                        }else{
                            recoverView.showNothing();
                            loadWashRecommend();
                        }
                    } else {
                        recoverView.showError();
                    }
                }
            }
        });
    }

    /**
     * 在恢复列表前插入recoverInsertPos的App
     */
    private void mergeInsertedApps(){
        // A null url makes fetchNext take its posId branch, so this is always a first-page request
        // for the insert position.
        StoreApi2.getInstance().fetchNext(null, recoverModel.recoverInsertPos, new ListCallback() {
            @Override
            public void onListLoaded(boolean isSuccess, AppListInfo apps) {
                if (recoverView != null) {
                    // isAds runs parallel to the displayed list: one false per recovered app, then
                    // one true pushed to the front for each new inserted app. With 3 recovered
                    // apps and 2 new inserts it ends as [true, true, false, false, false],
                    // matching the list after addAll at index 0.
                    List<Boolean> isAds = new ArrayList<>();
                    for (int i = 0; i < recoverModel.recoverList.apps.size(); i++) {
                        isAds.add(false);
                    }
                    if (isSuccess) {
                        if (apps !=  null && apps.apps != null && apps.apps.size() > 0) {
                            List<AppInfo> insertedApps = new ArrayList<>();
                            for(AppInfo app : apps.apps){
                                // contains relies on AppInfo.equals, so an inserted app already in
                                // the recovered list is skipped and not shown twice.
                                if(!recoverModel.recoverList.apps.contains(app)){
                                    isAds.add(0, true);
                                    insertedApps.add(app);
                                }
                            }
                            if(insertedApps.size() > 0){
                                recoverModel.recoverList.apps.addAll(0, insertedApps);
                            }
                        }
                    }

                    // Runs even when the insert request fails, and then shows only the recovered
                    // apps with all-false flags.
                    recoverView.showRecover(recoverModel.recoverList.apps, isAds);
                    // Auto download covers the merged list, inserted apps included, before the
                    // recommend list is requested.
                    autoDownloadRecovered();
                    loadWashRecommend();
                }
            }
        });
    }

    /**
     * 如果自动下载
     */
    private void autoDownloadRecovered(){
        // When enabled, every app is queued whatever its status, with no click point.
        if (recoverView.getAutoDownload()){
            for (AppInfo app : recoverModel.recoverList.apps) {
                CarManager.getInstance().addCar(app, null);
            }
        }
    }

    private void loadWashRecommend(){
        StoreApi2.getInstance().fetchNext(null, recoverModel.recommendPos, new ListCallback() {
            @Override
            public void onListLoaded(boolean isSuccess, AppListInfo apps) {
                if(recoverView != null){
                    // A failed or empty recommend load leaves the section hidden, and no error is
                    // shown.
                    if(isSuccess && apps !=null && apps.apps != null && apps.apps.size() > 0){
                        recoverModel.recommendList = apps;
                        // Recommendations that already appear in the recovered list are removed,
                        // so no app is listed twice.
                        if(recoverModel.recoverList != null && recoverModel.recoverList.apps != null && recoverModel.recoverList.apps.size() > 0 ){
                            List<AppInfo> recommended = new ArrayList<>();
                            for (AppInfo app : apps.apps) {
                                if(!recoverModel.recoverList.apps.contains(app)){
                                    recommended.add(app);
                                }
                            }
                            recoverModel.recommendList.apps = recommended;

                        }
                        // After filtering, the list can be empty, and then nothing is shown.
                        if(recoverModel.recommendList.apps.size() > 0 ){
                            recoverView.showWashRecommend(recoverModel.recommendList.apps);

                        }
                    }
                }
            }
        });
    }

    private String toJsonArray(List<String> packageNames) {
        // org.json's JSONArray quotes and escapes each name, so the value is a valid JSON array.
        return new JSONArray(packageNames).toString();
    }


    @Override
    public void onCarChanged(AppInfo app){

        // The changed app is matched in each list with equals, and only its status is copied. true
        // tells the view the row is in the recover list, false the recommend list.
        if(recoverModel.recoverList != null && recoverModel.recoverList.apps != null){
            int index = recoverModel.recoverList.apps.indexOf(app);
            if(index >= 0){
                recoverModel.recoverList.apps.get(index).status = app.status;
                recoverView.notifyItemStatus(true,index);
            }
        }

        if(recoverModel.recommendList != null && recoverModel.recommendList.apps != null){
            int index = recoverModel.recommendList.apps.indexOf(app);
            if(index >= 0){
                recoverModel.recommendList.apps.get(index).status = app.status;
                recoverView.notifyItemStatus(false,index);
            }
        }
    }

    @Override
    public void onOneKeyClick(ActionCallback point){
        if(!downloadTriggered) {
            downloadTriggered = true;
            boolean toastAllDownload = true;
            // Only apps with status 0 or -1 are queued. If none match, the view shows its
            // all-downloaded toast instead.
            for (AppInfo app : recoverModel.recoverList.apps) {
                if(app.status.status == 0 || app.status.status == -1) {
                    toastAllDownload = false;
                    CarManager.getInstance().addCar(app, point);
                }
            }
            if(toastAllDownload){
                recoverView.toastAllDownload();
            }
            // The button is hidden in either case.
            recoverView.hideRecoverButton();
        }
    }

    @Override
    public void onRecoverClick(int position, ActionCallback point) {
        // position indexes the merged recover list as passed to showRecover, with inserted apps
        // first.
        AppInfo app = recoverModel.recoverList.apps.get(position);
        if (app != null) {
            // Status -1 and 0 queue a download with the click point, 4 installs the file
            // CarManager holds for the package, and 6 launches the app. Any other value does
            // nothing.
            switch (app.status.status) {
                case -1:
                    CarManager.getInstance().addCar(app, point);
                    break;
                case 0:
                    CarManager.getInstance().addCar(app, point);
                    break;
                case 4:
                    StoreUtils.installApk(recoverView.getContext(), CarManager.getInstance().getFilePath(app.pkgName),true);
                    break;
                case 6:
                    StoreUtils.launchApp(recoverView.getContext(), app.pkgName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefreshClick(){
        recoverView.showLoading();
        // Reuses the package names from the last loadRecoverList without checking again which are
        // installed.
        loadRecommendList();
    }

    @Override
    public void onSettingsClick(){
        // Opens the system Wi-Fi settings screen.
        recoverView.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onRecommendClick(int position, ActionCallback point){
        // position indexes the filtered recommend list as shown by showWashRecommend. Statuses are
        // handled the same way as in onRecoverClick.
        AppInfo app = recoverModel.recommendList.apps.get(position);
        if (app != null) {
            switch (app.status.status) {
                case -1:
                    CarManager.getInstance().addCar(app, point);
                    break;
                case 0:
                    CarManager.getInstance().addCar(app, point);
                    break;
                case 4:
                    StoreUtils.installApk(recoverView.getContext(), CarManager.getInstance().getFilePath(app.pkgName),true);
                    break;
                case 6:
                    StoreUtils.launchApp(recoverView.getContext(), app.pkgName);
                    break;
                default:
                    break;
            }
        }
    }
}
