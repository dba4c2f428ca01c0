/*
 * History check page that builds a HistoryCheckPresenter with the value 2, where SentHistoryPage
 * passes 1.
 */
package com.daldevel.presenter.ui.history;

import com.daldevel.presenter.impl.filehistory.HistoryCheckPresenter;
import com.daldevel.ui.impl.history.HistoryCheckBase;

public class ReceivedHistoryPage extends HistoryCheckBase{

    @Override
    public void setupInteraction() {
        new HistoryCheckPresenter(this, 2);
    }

}
