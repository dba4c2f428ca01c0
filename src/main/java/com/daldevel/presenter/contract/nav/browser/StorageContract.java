package com.daldevel.presenter.contract.nav.browser;

import com.daldevel.ui.nav.home.HomeDialogView;

/**
 * Presenter contract of StoragePresenter.
 */
public interface StorageContract extends HomeDialogView.HomeDialogPresenter {
    void setCurrentLocation(String storagePath, int storageType);

    void removeMissingFiles();
}
