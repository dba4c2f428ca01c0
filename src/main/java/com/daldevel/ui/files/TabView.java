/*
 * Tabbed screen that adds labelled fragments and sets the received and sent check boxes; its
 * listener is told the selected tab position.
 */
package com.daldevel.ui.files;

import android.support.v4.app.Fragment;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface TabView extends BaseView {

    void addFragment(String label, Fragment fragment);

    void showReceivedCheckBox(boolean checked);

    void showSentCheckBox(boolean checked);

    interface TabListener extends ViewListener {

        void onTabSelected(int position);
    }
}
