package com.daldevel.presenter.contract.connect;

import com.daldevel.processor.def.connection.ConnectionHelper;

import com.daldevel.ui.contract.ClientContract;

/**
 * Presenter contract of ConnectPresenter.
 */
public interface ConnectViewListener extends ClientContract.ViewCallback, ConnectionHelper.ConnectionCallback {
    void cancelConnection();

    void onWifiConnected();
}
