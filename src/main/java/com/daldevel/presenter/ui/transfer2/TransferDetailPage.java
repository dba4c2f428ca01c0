/*
 * History detail page that attaches a HomeMenuPresenter to itself during setup.
 */
package com.daldevel.presenter.ui.transfer2;

import com.daldevel.presenter.impl.settings.HomeMenuPresenter;
import com.daldevel.ui.impl.detail.HistoryDetailBase;

public class TransferDetailPage extends HistoryDetailBase{

    @Override
    public void setupInteraction() {
        new HomeMenuPresenter(this);
    }

}
