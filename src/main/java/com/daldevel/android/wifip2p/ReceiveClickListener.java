package com.daldevel.android.wifip2p;

import android.view.View;

class ReceiveClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    ReceiveClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTransport();
    }
}
