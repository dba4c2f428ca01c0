/*
 * Offers two choices, new phone and old phone, and turns each tap into a presenter call: the
 * new-phone row triggers onSave and the old-phone row triggers onReset. The presenter is supplied
 * through setViewListener, notified once the hosting activity is created, and also receives
 * permission results through the shared helper.
 */
package com.daldevel.ui.impl.changephone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.settings.SettingsView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.PermissionHelper;

public class ChangePhoneFragment extends BaseFragment implements SettingsView {
    private View newPhoneView;
    private View oldPhoneView;
    private SettingsListener presenter;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState){
        return inflateView(inflater, container, R.layout.fragmnet_change_phone);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oldPhoneView = view.findViewById(R.id.rl_old_phone);
        newPhoneView = view.findViewById(R.id.rl_new_phone);
        // The click handlers read presenter only at tap time, so setViewListener may run after the
        // view is created as long as it runs before the first tap.
        newPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSave();
            }
        });
        oldPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onReset();
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Notified here rather than in onViewCreated, which runs earlier, so the activity is fully
        // created when the presenter reacts.
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        presenter = (SettingsListener)viewListener;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(getActivity(),
                presenter, requestCode, permissions, grantResults);
    }
}
