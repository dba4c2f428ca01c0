/*
 * Reuses the tabbed send presenter for a transfer screen that sends through web share. Its
 * startSend and private ServerCheckTask mirror the base versions but open WebShareFragment instead
 * of QRSendActivity and pass false rather than true to OpenRootDialog. The view gets a placeholder
 * after the base tabs load.
 */
package com.daldevel.presenter.impl.f2f;

import android.content.Context;

import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.ui.dialog.OpenRootDialog;
import com.daldevel.presenter.ui.transport.WebShareFragment;
import com.daldevel.processor.core.ProcessorState;
import com.daldevel.processor.impl.service.ServiceLocator;
import android.os.AsyncTask;
import com.daldevel.processor.server.IptablesManager;
import com.daldevel.processor.server.ServerManager;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.fragment.FragmentView;

public class F2FTransferPresenter extends F2FPresenter {

    public F2FTransferPresenter(FragmentView view) {
        super(view);
    }

    @Override
    public void onViewDidLoad(Context context) {
        super.onViewDidLoad(context);

        view.showPlaceholder();
    }

    @Override
    public void onViewWillDisappear(Context context) {
        super.onViewWillDisappear(context);
    }

    @Override
    public void onPrimaryClicked() {
        // ServiceLocator is reset here and again inside startSend; the write-settings gate matches
        // the base onPrimaryClicked.
        if (PermissionHelper.checkWriteSettings(this, view.getActivity())) {
            ServiceLocator.getInstance().reset();
            startSend();
        }
    }
    @Override
    public void startSend() {
        ServiceLocator.getInstance().reset();
        if(isRooted()) {
            if(ProcessorState.getInstance().needsRoot()) {
                OpenRootDialog.start(view.getActivity(), false);
            }else {
                // This resolves to the ServerCheckTask declared in this class, since the base one
                // is private.
                new ServerCheckTask().execute();
            }
        }else {
            WebShareFragment.startWebShare(view.getActivity());
        }
    }

    // Runs the port probe and the root redirect setup off the main thread, then opens the transport screen
    private final class ServerCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            ServerManager.getInstance().setPort(1053).start();
            return IptablesManager.getInstance(AppContext.getInstance().getContext()).enableRedirect();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ProcessorState.getInstance().setRooted(result.booleanValue());
            WebShareFragment.startWebShare(view.getActivity());
        }
    }

}
