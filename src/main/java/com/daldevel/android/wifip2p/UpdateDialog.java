package com.daldevel.android.wifip2p;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.daldevel.android.wifishare.R;

import unnamed.UpdateInfo;

/**
 * Tells of a newer version; download starts fetching its APK.
 */
public class UpdateDialog extends DialogFragment {

    public static DialogFragment newInstance(UpdateInfo info) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString("name", info.versionName);
        args.putString("notice", info.notice);
        args.putString("url", info.url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.update_title, args.getString("name")))
                .setMessage(args.getString("notice"))
                .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ActivityMain.downloadApp(getActivity(), args.getString("url"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
