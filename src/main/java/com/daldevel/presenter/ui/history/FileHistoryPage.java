/*
 * History page whose interaction is supplied by a FileHistoryPresenter that setup builds around
 * it.
 */
package com.daldevel.presenter.ui.history;

import com.daldevel.presenter.impl.filehistory.FileHistoryPresenter;
import com.daldevel.ui.impl.history.FileHistoryBase;

public class FileHistoryPage extends FileHistoryBase {

    @Override
    public void setupInteraction() {
        new FileHistoryPresenter(this);
    }

}
