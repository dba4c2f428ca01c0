/*
 * Root prompt that, after either button, opens the QR send screen or the web share screen
 * depending on the flag given to start. Cancel turns root use off. OK with root starts the server
 * on port 1053 and enables redirection on a background task, records that result as the rooted
 * state, and only then navigates. Both buttons store the inverse of the remind box as whether to
 * show the dialog again.
 */
package com.daldevel.presenter.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.ui.send.QRSendActivity;
import com.daldevel.presenter.ui.transport.WebShareFragment;
import com.daldevel.processor.core.ProcessorState;
import android.os.AsyncTask;
import com.daldevel.processor.server.IptablesManager;
import com.daldevel.processor.server.ServerManager;

public class OpenRootDialog extends com.daldevel.ui.dialog.OpenRootDialog {
	
	/**
	 * Static so start can set it before an instance exists; the latest start call decides the
	 * destination, and QR send is the default.
	 */
	private static boolean	qrSendSelected = true;
	
	@Override
	public void onCancelClick (boolean remindChecked) {
		ProcessorState.getInstance ().setShowRootDialog (!remindChecked);
		ProcessorState.getInstance ().setUseRoot (false);
		toStart (qrSendSelected);
	}
	
	@Override
	public void onOKClick (boolean remindChecked) {
		// Without root no check runs and the dialog moves straight on to the chosen screen.
		if (ProcessorState.getInstance ().hasRoot ()) {
			new ServerCheckTask ().execute ();
		} else {
			toStart (qrSendSelected);
		}
		// Runs right after the task is queued; onPostExecute is posted to the main thread, so
		// these flags are stored before it navigates.
		ProcessorState.getInstance ().setShowRootDialog (!remindChecked);
		// Root use is true only when hasRoot is, which is also the only case where the check task
		// was started.
		ProcessorState.getInstance ().setUseRoot (ProcessorState.getInstance ().hasRoot ());
	}
	
	public static void start (Context context, boolean isQRSend) {
		qrSendSelected = isQRSend;
		Intent intent = new Intent (context, OpenRootDialog.class);
		intent.putExtra ("data", newOpenRootInstance (context));
		intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity (intent);
	}
	
	private final class ServerCheckTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground (Void... params) {
			// Runs on a worker thread; the value returned by enableRedirect becomes the task
			// result delivered to onPostExecute.
			ServerManager.getInstance().setPort(1053).start();
			IptablesManager redir = IptablesManager.getInstance (AppContext.getInstance().getContext());
			return redir.enableRedirect();
		}
		
		@Override
		protected void onPostExecute (Boolean result) {
			ProcessorState.getInstance ().setRooted (result.booleanValue());
			toStart(qrSendSelected);
		}
	}
	
	/**
	 * true opens QRSendActivity and false opens the web share screen, both started with this
	 * dialog as context.
	 */
	public void toStart (boolean isQRSend) {
		if (isQRSend) {
			QRSendActivity.start (this);
		} else {
			WebShareFragment.startWebShare(this);
		}
	}

}
