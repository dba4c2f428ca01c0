package com.daldevel.android.wifip2p;

import unnamed.CrossShareHelper;

/**
 * The main screen's cross-share entry was tapped through its hint: opens the web share picker.
 */
class CrossShareListener implements CrossShareHelper.Listener {

    private final ActivityMain activity;

    CrossShareListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onCrossShare() {
        ActivitySend.startWebShare(activity);
    }
}
