/*
 * Discover screen wired to an EmptyPresenter, with two static launchers that differ in extras and
 * flags.
 */
package com.daldevel.presenter.ui.discover;

import android.content.Context;
import android.content.Intent;

import com.daldevel.presenter.impl.empty.EmptyPresenter;

public final class ActivityDiscover extends com.daldevel.ui.impl.discover.ActivityDiscover {
    @Override
    public void setupInteraction() {
        new EmptyPresenter(this);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, ActivityDiscover.class);
        context.startActivity(starter);
    }


    /**
     * Adds the int extra newDiscover and FLAG_ACTIVITY_NEW_TASK, so unlike start it can be called
     * from a context that is not an activity.
     */
    public static void startWithIndex(Context context, int index) {
        Intent starter = new Intent(context, ActivityDiscover.class);
        starter.putExtra("newDiscover", index);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

}
