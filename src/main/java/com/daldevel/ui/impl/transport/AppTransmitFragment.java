/*
 * Shows a screen with an open button, a help row and a check box, and forwards each of them to the
 * RestorePresenter passed in through setViewListener. onViewCreated looks up the three views,
 * wires their listeners and then tells the presenter the view has loaded, while setLoading lets
 * the presenter drive the check box from outside. Every forward is skipped while no presenter is
 * set, so setViewListener has to run before onViewCreated for the load notice to arrive.
 */
package com.daldevel.ui.impl.transport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.restore.RestoreView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.view.compat.CheckBoxCompat;

public class AppTransmitFragment extends BaseFragment implements View.OnClickListener, RestoreView {

    private RestorePresenter presenter;
    private Button openButton;
    private LinearLayout noDcShareLayout;
    private CheckBoxCompat checkBox;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openButton = (Button) view.findViewById(R.id.open);
        noDcShareLayout = (LinearLayout) view.findViewById(R.id.no_dcshare);
        checkBox = (CheckBoxCompat) view.findViewById(R.id.check_box);
        openButton.setOnClickListener(this);
        noDcShareLayout.setOnClickListener(this);
        checkBox.setOnCheckListener(new CheckChangeListener());
        // The load notice is sent once, here; a presenter set after the view is created never
        // receives it.
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_transmit, container, false);
    }

    @Override
    public void setViewListener(ViewListener listener) {
        // Unchecked cast: a listener that is not a RestorePresenter throws ClassCastException
        // here.
        presenter = (RestorePresenter) listener;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open) {
            if (presenter != null) {
                // The open button sends the current check state as the notification-access switch.
                presenter.enableNotificationAccess(checkBox.isChecked());
            }
        } else if (id == R.id.no_dcshare) {
            // The help row calls openHelp whatever the check box state is.
            if (presenter != null) {
                presenter.openHelp();
            }
        }
    }
    @Override
    public void setLoading(boolean loading) {
        // Sets the check box from the loading flag; whether this also fires CheckChangeListener
        // and calls setDisplayFlag depends on CheckBoxCompat.
        checkBox.setChecked(loading);
    }

    private class CheckChangeListener implements CheckBoxCompat.OnCheckListener {
        @Override
        public void onCheck(boolean checked) {
            if (presenter != null) {
                // Each toggle of the check box reaches the presenter as the display flag.
                presenter.setDisplayFlag(checked);
            }
        }
    }

}
