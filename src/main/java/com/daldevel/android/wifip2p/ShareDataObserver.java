package com.daldevel.android.wifip2p;

import android.database.DataSetObserver;

/**
 * Wifi state changed: the web share refreshes its address.
 */
class ShareDataObserver extends DataSetObserver {

    private final ActivityWebShare activity;

    ShareDataObserver(ActivityWebShare activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.refreshAddress();
    }
}
