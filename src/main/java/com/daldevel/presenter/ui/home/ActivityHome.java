/*
 * Home activity subclass that attaches a HomePresenterImpl during setup and offers a static
 * launcher.
 */
package com.daldevel.presenter.ui.home;

import android.content.Context;
import android.content.Intent;

import com.daldevel.presenter.impl.home.HomePresenterImpl;

public class ActivityHome extends com.daldevel.ui.impl.home.ActivityHome {

    /**
     * Launches this subclass, so the presenter wiring below is the one used.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityHome.class);
        context.startActivity(intent);
    }

    @Override
    public void setupInteraction() {
        new HomePresenterImpl(this);
    }

}
