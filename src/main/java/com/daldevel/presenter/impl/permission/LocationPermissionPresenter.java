package com.daldevel.presenter.impl.permission;

import android.Manifest;
import android.content.Context;

import com.daldevel.presenter.ui.category.CategoryPickActivity;
import com.daldevel.presenter.ui.mobile.NewPhonePage;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.settings.SettingsView;

/**
 * Phone clone choice: the new phone (onSave) raises a hotspot, the old phone (onReset) picks what
 * to send and then scans for it. Both need the location permission first.
 */
public class LocationPermissionPresenter implements SettingsView.SettingsListener {
    private static final int REQUEST_NEW_PHONE = 70;
    private static final int REQUEST_OLD_PHONE = 71;
    private final SettingsView view;

    public LocationPermissionPresenter(SettingsView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onSave() {
        requestLocation(REQUEST_NEW_PHONE);
    }

    @Override
    public void onReset() {
        requestLocation(REQUEST_OLD_PHONE);
    }

    private void requestLocation(int requestCode) {
        PermissionHelper.requestPermissions(requestCode, view.getActivity(), new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == REQUEST_NEW_PHONE) {
            NewPhonePage.startNewPhone(view.getActivity());
        } else if (requestCode == REQUEST_OLD_PHONE) {
            CategoryPickActivity.start(view.getActivity());
        }
    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] permissions) {
        PermissionHelper.showNotPermissionToast(view.getActivity());
    }

    @Override
    public void onPermissionsCancel(int requestCode) {

    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {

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
}
