package com.daldevel.presenter.contract.nav.navigator;

import com.daldevel.processor.def.resource.source.FileSource;

import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.navigator.NavigatorView;

/**
 * Presenter contract of FileBrowsePresenter.
 */
public interface FilePresenter extends NavigatorView.NavigatorPresenter, FileSource.SelectionListener {
    void onItemCheck(NavItem item, int position);

    void popBack(int pressedTime);

    void saveChecked();

    void confirm();

    void onViewResumed();

    int getInitialPosition();

    void refreshNavigation();

    void onItemChecked(boolean check, BaseItem item);

    boolean isItemChecked(BaseItem item);
}
