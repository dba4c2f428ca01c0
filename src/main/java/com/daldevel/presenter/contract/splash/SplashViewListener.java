package com.daldevel.presenter.contract.splash;

import com.daldevel.ui.splash.SplashView;

/**
 * Splash presenter: leave on a refused terms, go on to the permissions once the terms are
 * accepted, load the splash ad, then open home.
 */
public interface SplashViewListener extends SplashView.SplashPresenter {

    void exitApp();

    void onAgreed();

    void loadSplashAd();

    void openHome();
}
