/*
 * Exit-guarded page that attaches a HotspotRadarPresenterImpl. It is opened in a single-fragment
 * activity with a title from resources.
 */
package com.daldevel.presenter.ui.mobile;

import android.app.Activity;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.radar.HotspotRadarPresenterImpl;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.mobile.ExitGuardable;

/**
 * 手机对手机 我是新手机界面
 */
public class NewPhonePage extends ExitGuardable {


    public static void startNewPhone(Activity from) {
        // Passes a null bundle, so the page receives no arguments.
        SingleFragmentActivity.start(from, NewPhonePage.class.getName(), from.getString(R.string.i_am_new_phone), null);
    }

    @Override
    public void setupInteraction() {
        new HotspotRadarPresenterImpl(this);
    }

}
