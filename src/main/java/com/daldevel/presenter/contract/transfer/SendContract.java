package com.daldevel.presenter.contract.transfer;

import com.daldevel.ui.home.SearchView2;

/**
 * Presenter contract of SendWaitPresenter.
 */
public interface SendContract extends SearchView2.SearchListener {

}
