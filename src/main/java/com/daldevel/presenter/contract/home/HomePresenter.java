package com.daldevel.presenter.contract.home;

import com.daldevel.ui.base.home.HomeView;

/**
 * Home grid presenter: each button asks its permissions, then opens its screen; the bug-log
 * prompt uploads or drops the pending log.
 */
public interface HomePresenter extends HomeView.HomeViewListener {

    void requestDiscoverPermission();

    void requestReceivePermission();

    void requestScanPermission();

    void openEasyClone();

    void openHistory();

    void openSettings();

    void openConnectIphone();

    void openCategoryPick();

    void openFileBrowser();

    void requestSendFilesPermission();

    void requestStorageAccessPermission();

    void requestMoreListPermission();

    void uploadBugLog();

    void resetAppFlag();
}
