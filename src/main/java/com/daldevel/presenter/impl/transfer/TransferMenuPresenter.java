/*
 * Presents a two-entry transfer menu whose lifecycle hooks do nothing. openSelectFiles opens
 * TransferHistoryScreen titled with the select_files string. openReceiveFiles opens
 * TransferDetailScreen titled with recv_file. Both screens open inside SingleFragmentActivity with
 * no extra arguments.
 */
package com.daldevel.presenter.impl.transfer;

import android.content.Context;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.transfer.TransferMenuContract;
import com.daldevel.presenter.ui.transfer.TransferDetailScreen;
import com.daldevel.presenter.ui.transfer.TransferHistoryScreen;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.home.ProfileView;

public class TransferMenuPresenter implements TransferMenuContract
{
    private final ProfileView view;

    public TransferMenuPresenter(ProfileView view)
    {
        this.view = view;
        // Registering here lets the ProfileView forward its taps to the two open methods.
        this.view.setViewListener(this);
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
    public void openSelectFiles() {
        SingleFragmentActivity.start(view.getActivity(),
                TransferHistoryScreen.class.getName(),
                view.getActivity().getString(R.string.select_files),null);
    }

    @Override
    public void openReceiveFiles() {

        SingleFragmentActivity.start(view.getActivity(),
                TransferDetailScreen.class.getName(),
                view.getActivity().getString(R.string.recv_file),null);
    }

}
