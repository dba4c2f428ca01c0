/*
 * Extends F2FPresenter for the iPhone connection flow and uses its view field. openConnectHint
 * starts the background services and opens the connect hint screen only when PermissionHelper
 * reports that the write settings permission is held. startSend runs that step and then launches
 * QRSendActivity with an "iPhone" extra.
 */
package com.daldevel.presenter.impl.transfer;

import android.content.Intent;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.f2f.F2FPresenter;
import com.daldevel.presenter.ui.send.QRSendActivity;
import com.daldevel.presenter.ui.transfer.TransferSettingsScreen;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.fragment.FragmentView;

public class ConnectHintPresenter extends F2FPresenter
{
    public ConnectHintPresenter(FragmentView view) {
        super(view);
    }

    /** The iPhone screen's Next, write settings granted: the connect hint, then the QR page in its iPhone mode. */
    @Override
    public void startSend() {
        openConnectHint();
        // This launch does not depend on the permission check, so the QR page opens even when
        // openConnectHint returned without starting anything.
        QRSendActivity.start(view.getActivity(), new Intent(view.getActivity(), QRSendActivity.class).putExtra("iPhone", "iPhone"));
    }

    @Override
    public void openConnectHint() {

        if (PermissionHelper.checkWriteSettings(this, view.getActivity()))
        {
            // Services are started before the screen opens, so they are already running when the
            // hint screen shows.
            ServiceLocator.getInstance().startServices();

            SingleFragmentActivity.start(view.getActivity(),
                    TransferSettingsScreen.class.getName(),
                    view.getActivity().getString(R.string.connect_hint),null);
        }
    }
}
