package com.daldevel.ui.base.home;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

/**
 * Home grid screen: each entry is handed to the listener; the bug-log prompt is shown on request.
 */
public interface HomeView extends BaseView {

    /**
     * Shows the error-report prompt; manual tells whether the user asked for it.
     */
    void reportError(boolean manual);

    /**
     * Receives the home entries' clicks and the error-report answer.
     */
    interface HomeViewListener extends PermissionListener {
        void requestReceivePermission();

        void requestScanPermission();

        void openEasyClone();

        void requestDiscoverPermission();

        void openHistory();

        void openSettings();

        void openConnectIphone();

        void openFileBrowser();

        void openCategoryPick();

        void requestSendFilesPermission();

        void requestStorageAccessPermission();

        void requestMoreListPermission();

        void uploadBugLog();

        void resetAppFlag();
    }
}
