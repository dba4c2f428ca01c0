/*
 * Dialog activity for an incoming receive request: start packs name, uri and photo into the data
 * extra through getAcceptReceiveDialogExtra. Confirming parses the extra string passed to
 * onConfirm as a Uri and forwards it to InterceptActivity, cancelling does nothing, and the remind
 * box is hidden.
 */
package com.daldevel.presenter.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.daldevel.presenter.router.InterceptActivity;
import com.daldevel.processor.ConfigManager;
import com.daldevel.ui.dialog.PrimaryDialogActivity;

public class NotificationAcceptDialog extends PrimaryDialogActivity {
	
	private static final String TAG = NotificationAcceptDialog.class.getSimpleName ();
	
	public static void start (Context context, String photo, String name, String uri) {
		Intent intent = new Intent (context, NotificationAcceptDialog.class);
		intent.putExtra ("data", getAcceptReceiveDialogExtra (context, name, uri, photo));
		// NEW_TASK lets start be called from a context that is not an activity; CLEAR_TOP removes
		// activities stacked above an existing instance.
		intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity (intent);
	}

	@Override
	protected void onCancel () {

	}

	@Override
	protected void onConfirm (boolean remindChecked, String extra) {
		if (remindChecked) {
			ConfigManager.getInstance().updateSetting(4 ,true);
		}

		// Uri.parse does not validate its input, so any text received here becomes the Uri handed
		// on.
		Uri uri = Uri.parse(extra);

		Log.e(TAG,"NotificationAcceptDialog on ok click : " + uri);
		InterceptActivity.start(this ,uri );
	}

	@Override
	protected boolean shouldHideRemindBox () {
		return true;
	}
}
