package com.daldevel.android.wifip2p;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldevel.android.wifishare.R;

/**
 * Asks whether to stop the web share; yes closes the screen.
 */
class ExitConfirmDialog {

    private final AlertDialog dialog;

    ExitConfirmDialog(final ActivityWebShare activity, Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.webshare_exit_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.running.set(false);
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    void show() {
        dialog.show();
    }
}
