package com.daldevel.ui.splash;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.OmbSdkResponse;

/**
 * Splash screen that can show an ad for a given duration, then close.
 */
public interface SplashView extends BaseView {

    void setAd(OmbSdkResponse image, AdListener listener);

    /**
     * Duration is in the unit the implementation chooses for the splash timer.
     */
    void splash(final long duration);

    void close();

    void showTerms();


    /**
     * Reacts to skip (open home), terms accepted, splash delay over (load the ad) and terms refused.
     */
    interface SplashPresenter extends PermissionListener {
        void openHome();

        void onAgreed();

        void loadSplashAd();

        void exitApp();
    }
}
