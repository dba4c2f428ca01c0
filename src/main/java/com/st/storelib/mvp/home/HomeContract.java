/*
 * Home presenter contract, taking every method from the home view's presenter interface.
 */
package com.st.storelib.mvp.home;

import com.st.storelib.view.home.HomeView;

interface HomeContract extends HomeView.HomePresenter {
}
