package com.daldevel.android.wifip2p;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldevel.android.wifishare.R;

/**
 * The intro pages; the last page's start button marks the intro as seen and opens the splash.
 */
class WelcomePagerAdapter extends FragmentPagerAdapter {

    static final int[] IMAGES = {R.drawable.feature_page_1, R.drawable.feature_page_2, R.drawable.feature_page_3};
    static final int[] TEXTS = {R.string.feature_page_1, R.string.feature_page_2, R.string.feature_page_3};

    private final ActivityWelcome activity;

    WelcomePagerAdapter(ActivityWelcome activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return WelcomePageFragment.newInstance(position, position == getCount() - 1);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    /** Called from the last page's start button. */
    void finishIntro() {
        activity.setFirstLaunch(true);
        activity.openSplash();
    }
}
