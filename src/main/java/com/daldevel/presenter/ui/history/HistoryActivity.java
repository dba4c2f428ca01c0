/*
 * Subclass of the shared history activity that attaches a HistoryPagerPresenter, with a static
 * launcher.
 */
package com.daldevel.presenter.ui.history;

import android.app.Activity;
import android.content.Intent;

import com.daldevel.presenter.impl.filehistory.HistoryPagerPresenter;

public class HistoryActivity extends com.daldevel.ui.impl.history.HistoryActivity {

    @Override
    public void setupInteraction() {
        new HistoryPagerPresenter(this);
    }

    /**
     * Starts this subclass, not the base class of the same name, so the pager presenter is the one
     * attached.
     */
    public static void start(Activity from) {
        Intent i = new Intent(from, HistoryActivity.class);
        from.startActivity(i);
    }
}
