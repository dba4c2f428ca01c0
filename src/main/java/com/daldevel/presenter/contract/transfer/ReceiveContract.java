package com.daldevel.presenter.contract.transfer;

import com.daldevel.ui.home.HomeView;

/**
 * Presenter contract of ReceiveWaitPresenter.
 */
public interface ReceiveContract extends HomeView.HomeListener {

}
