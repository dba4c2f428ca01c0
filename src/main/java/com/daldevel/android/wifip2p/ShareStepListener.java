package com.daldevel.android.wifip2p;

import unnamed.WebShareGuide;

/**
 * The first-run step guide was closed.
 */
class ShareStepListener implements WebShareGuide.Listener {

    private final ActivityWebShare activity;

    ShareStepListener(ActivityWebShare activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideClosed() {
        activity.stepDialog = null;
    }
}
