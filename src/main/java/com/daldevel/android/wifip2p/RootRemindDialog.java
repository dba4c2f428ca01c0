package com.daldevel.android.wifip2p;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks whether to use root mode; the answer is remembered under the dialog's key and in
 * "use_root_for_share". Subclasses go on with the choice in onChoice.
 */
public class RootRemindDialog extends DialogFragment {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("root_remind", Context.MODE_PRIVATE);
    }

    public static boolean isRemembered(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setup(RootRemindDialog dialog, String title, String message, String key, String ok,
                             String cancel) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("key", key);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        dialog.setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                boolean useRoot = which == DialogInterface.BUTTON_POSITIVE;
                getPreferences(getActivity()).edit().putBoolean(args.getString("key"), true)
                        .putBoolean("use_root_for_share", useRoot).commit();
                onChoice(useRoot);
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("ok"), click)
                .setNegativeButton(args.getString("cancel"), click)
                .create();
    }

    protected void onChoice(boolean useRoot) {
    }
}
