package com.daldevel.presenter.contract.photo;

import com.daldevel.ui.photo.PhotoView;

/**
 * Presenter contract of ImagePresenter.
 */
public interface ImagePresenterContract extends PhotoView.PhotoListener {
    void onAttach();
}
