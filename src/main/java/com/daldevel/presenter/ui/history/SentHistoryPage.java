/*
 * History check page that builds a HistoryCheckPresenter with the value 1, where
 * ReceivedHistoryPage passes 2.
 */
package com.daldevel.presenter.ui.history;

import android.os.Bundle;

import com.daldevel.presenter.impl.filehistory.HistoryCheckPresenter;
import com.daldevel.ui.impl.history.HistoryCheckBase;

public class SentHistoryPage extends HistoryCheckBase {

    /**
     * Only delegates to the base class and adds no behaviour of its own.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setupInteraction() {
        new HistoryCheckPresenter(this, 1);
    }

}
