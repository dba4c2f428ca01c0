/*
 * Exit-guarded page that attaches a WifiScanPresenterImpl. It is opened in a single-fragment
 * activity whose title comes from resources.
 */
package com.daldevel.presenter.ui.mobile;

import android.app.Activity;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.radar.WifiScanPresenterImpl;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.mobile.ExitGuardable;

/**
 * 手机对手机,选择的是新手机
 */
public class SelectNewMobilePage extends ExitGuardable {

    public static void startSelectNewMobile(Activity from) {
        // Passes a null bundle, so the page receives no arguments.
        SingleFragmentActivity.start(from, SelectNewMobilePage.class.getName(), from.getString(R.string.select_new_mobile), null);
    }

    @Override
    public void setupInteraction() {
        new WifiScanPresenterImpl(this);
    }

}
