/*
 * Transmit fragment that attaches a MeF2FPresenter to itself during setup.
 */
package com.daldevel.presenter.ui.transfer2;

import com.daldevel.presenter.impl.settings.MeF2FPresenter;
import com.daldevel.ui.impl.transport.AppTransmitFragment;

public class TransferPage extends AppTransmitFragment {

    @Override
    public void setupInteraction() {
        new MeF2FPresenter(this);
    }

}
