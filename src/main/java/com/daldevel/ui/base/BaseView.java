/*
 * Screen contract exposing its activity and accepting a ViewListener for events.
 */
package com.daldevel.ui.base;

import android.support.v4.app.FragmentActivity;

public interface BaseView {

    FragmentActivity getActivity();

    void setupInteraction();

    void setViewListener(ViewListener viewListener);
}
