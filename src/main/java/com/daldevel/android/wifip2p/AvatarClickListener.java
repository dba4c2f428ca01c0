package com.daldevel.android.wifip2p;

import android.view.View;

/**
 * Tapping the avatar opens the profile page.
 */
class AvatarClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    AvatarClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityDrawerMenu.start(activity, DrawerMenuItem.PROFILE);
    }
}
