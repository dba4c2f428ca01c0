package com.daldevel.android.wifip2p;

import com.daldevel.android.wifishare.R;

/**
 * The drawer's entries, in the order of ActivityMain.drawerIcons.
 */
public enum DrawerMenuItem {
    PROFILE(R.string.menu_profile),
    PHONE_MOVE(R.string.menu_phone_move),
    INVITE(R.string.menu_invite),
    CHECK_UPDATE(R.string.menu_check_update),
    FEEDBACK(R.string.menu_feedback),
    SETTINGS(R.string.menu_settings),
    GUIDE(R.string.menu_guide),
    ABOUT(R.string.menu_about),
    EXIT(R.string.menu_exit);

    public final int title;

    DrawerMenuItem(int title) {
        this.title = title;
    }
}
