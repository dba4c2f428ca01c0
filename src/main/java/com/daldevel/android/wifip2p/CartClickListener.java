package com.daldevel.android.wifip2p;

import android.view.View;

/**
 * The cart button: opens the cart dialog.
 */
class CartClickListener implements View.OnClickListener {

    private ActivitySend activity;
    private AppHotFragment fragment;

    CartClickListener(ActivitySend activity) {
        this.activity = activity;
    }

    CartClickListener(AppHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (activity != null)
            activity.showDialog();
        else
            fragment.showCartDialog(v);
    }
}
