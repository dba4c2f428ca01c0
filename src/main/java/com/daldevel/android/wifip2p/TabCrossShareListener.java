package com.daldevel.android.wifip2p;

import unnamed.CrossShareHelper;

/**
 * The send screen's cross-share hint was followed: the screen switches to web share.
 */
class TabCrossShareListener implements CrossShareHelper.Listener {

    private final ActivitySend activity;

    TabCrossShareListener(ActivitySend activity) {
        this.activity = activity;
    }

    @Override
    public void onCrossShare() {
        ActivitySend.startWebShare(activity);
    }
}
