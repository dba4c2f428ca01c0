/*
 * Keeps one spinner dialog in a static field shared by all callers: show dismisses any visible
 * dialog and then builds a new untitled spinner that an outside touch cannot cancel, and dismiss
 * closes it only while showing.
 */
package com.daldevel.presenter.ui.discover;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * 创建程序流的进度条
 */

public class ProgressHelper {

    private static ProgressDialog dialog;

    public static void show(Context context, String msg) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
