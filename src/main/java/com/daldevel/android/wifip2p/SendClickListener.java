package com.daldevel.android.wifip2p;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    SendClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSend();
    }
}
