package com.daldevel.presenter.impl.empty;

import android.content.Context;

import com.daldevel.ui.detail.DetailView;

/**
 * Presenter of a screen that needs no logic of its own; it only registers itself with the view.
 */
public class EmptyPresenter implements DetailView.DetailListener {

    public EmptyPresenter(DetailView view) {
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {

    }

    @Override
    public void onViewWillDisappear(Context context) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {

    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] permissions) {

    }

    @Override
    public void onPermissionsCancel(int requestCode) {

    }
}
