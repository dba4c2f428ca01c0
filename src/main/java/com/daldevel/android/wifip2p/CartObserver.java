package com.daldevel.android.wifip2p;

import android.database.DataSetObserver;

class CartObserver extends DataSetObserver {

    private final ActivitySend activity;

    CartObserver(ActivitySend activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.refreshCart();
    }
}
