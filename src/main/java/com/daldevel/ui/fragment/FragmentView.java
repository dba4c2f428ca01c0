/*
 * Contract for a fragment host. The view swaps or clears fragments, sets its title and toolbar, or
 * shows a placeholder. FragmentPresenter takes the primary, cancel, copy, share and scan actions.
 */
package com.daldevel.ui.fragment;

import android.support.v4.app.Fragment;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface FragmentView extends BaseView {

    void clearFragment();

    void setTitle(String title);

    void replaceFragment(String MainCategoryFragment, Fragment MainCategoryFragment1);

    void showPlaceholder();

    void setToolbarVisible(boolean visible);

    interface FragmentPresenter extends PermissionListener {

        String getShareText();

        void onPrimaryClicked();

        void onCancelClicked();

        void copyToClipboard();

        void onScanClicked();
    }


}
