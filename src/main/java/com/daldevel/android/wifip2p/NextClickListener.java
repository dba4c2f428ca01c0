package com.daldevel.android.wifip2p;

import android.view.View;

/**
 * The next button: goes on with the chosen files.
 */
class NextClickListener implements View.OnClickListener {

    private ActivitySend activity;
    private AppHotFragment fragment;

    NextClickListener(ActivitySend activity) {
        this.activity = activity;
    }

    NextClickListener(AppHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (activity != null)
            activity.dispatchMethod();
        else
            fragment.startTransfer(v);
    }
}
