/*
 * Splash screen that builds a SplashPresenter, and lets the parent's launch-finished and
 * permission-finished steps run only while setting bit 5 is on in ConfigManager. Otherwise both
 * hooks return without calling super.
 */
package com.daldevel.presenter.ui.splash;

import com.daldevel.presenter.impl.splash.SplashPresenter;
import com.daldevel.processor.ConfigManager;

/**
 *
 *<p>
 *闪屏页面
 */

public final class SplashActivity extends com.daldevel.ui.impl.splash.SplashActivity {

    @Override
    public void setupInteraction() {
        new com.daldevel.presenter.impl.splash.SplashPresenter(this);
    }

    // 只有设置位5开启时才继续
    @Override
    protected void onLaunchOver() {
        if (ConfigManager.getInstance().isEnabled(5)) {
            super.onLaunchOver();
        }
    }

    /**
     * Uses the same bit 5 gate, which is reread from SharedPreferences on each call.
     */
    @Override
    protected void onPermissionOver() {
        if (ConfigManager.getInstance().isEnabled(5)) {
            super.onPermissionOver();
        }
    }
}
