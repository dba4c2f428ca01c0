package com.daldevel.presenter.contract.nav.browser;

import com.daldevel.processor.def.transfer.browser.FileBrowserSource;

import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.navigator.NavigatorView;

/**
 * Presenter contract of FileBrowserPresenter.
 */
public interface FileBrowserContract extends NavigatorView.NavigatorPresenter, FileBrowserSource.SelectionListener {
    void updateNavGroup();

    void onItemCheck(NavItem item, int pos);

    void onViewAttached();

    void onViewResumed();

    void showSettingsFragment();

    int getStorageType();

    void refreshTimes(int times);

    void onItemToggled(boolean selected, BaseItem item);

    boolean isItemChecked(BaseItem item);


}
