package com.daldevel.presenter.contract.connect;

import com.daldevel.ui.contract.ClientContract;

/**
 * Presenter contract of ConnectPresenter.
 */
public interface ConnectViewListener extends ClientContract.ViewCallback {
    void cancelConnection();

    void onWifiConnected();
}
