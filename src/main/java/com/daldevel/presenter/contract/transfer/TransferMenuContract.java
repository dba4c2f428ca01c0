package com.daldevel.presenter.contract.transfer;

import com.daldevel.ui.home.ProfileView;

/**
 * Presenter contract of TransferMenuPresenter.
 */
public interface TransferMenuContract extends ProfileView.ProfileListener {
    void openSelectFiles();

    void openReceiveFiles();
}
