package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import java.util.List;

/**
 * The hot-apps page's cart rows.
 */
public class AppListAdapter extends CartAdapter {

    public AppListAdapter(Activity activity, List selection, DialogFragment dialog) {
        super(activity, selection, dialog);
    }
}
