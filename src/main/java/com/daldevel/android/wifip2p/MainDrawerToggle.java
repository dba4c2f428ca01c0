package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The main screen's drawer toggle: the options menu is rebuilt when the drawer opens or closes.
 */
@SuppressWarnings("deprecation")
class MainDrawerToggle extends ActionBarDrawerToggle {

    private final ActivityMain activity;

    MainDrawerToggle(ActivityMain activity, Activity host, DrawerLayout drawerLayout, int drawerIcon,
                     int openRes, int closeRes) {
        super(host, drawerLayout, drawerIcon, openRes, closeRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.supportInvalidateOptionsMenu();
    }
}
