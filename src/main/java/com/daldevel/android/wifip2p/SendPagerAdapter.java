package com.daldevel.android.wifip2p;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The send screen's tab pages.
 */
class SendPagerAdapter extends FragmentPagerAdapter {

    private final ActivitySend activity;

    SendPagerAdapter(ActivitySend activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.pageFragments[position];
    }

    @Override
    public int getCount() {
        return activity.pageFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.pagerTitles[position];
    }
}
