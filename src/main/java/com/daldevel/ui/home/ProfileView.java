/*
 * Profile screen whose listener gets requests to open file selection and file receiving.
 */
package com.daldevel.ui.home;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface ProfileView extends BaseView {

    interface ProfileListener extends ViewListener {
        void openSelectFiles();

        void openReceiveFiles();
    }

}
