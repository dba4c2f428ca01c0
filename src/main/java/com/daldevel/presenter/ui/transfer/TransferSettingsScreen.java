/*
 * Binds the send-wait fragment to a SendWaitPresenter created on this screen in setupInteraction.
 */
package com.daldevel.presenter.ui.transfer;

import com.daldevel.presenter.impl.transfer.SendWaitPresenter;
import com.daldevel.ui.impl.transfer.SendWaitFragment;

public class TransferSettingsScreen extends SendWaitFragment {
	@Override
	public void setupInteraction() {
		new SendWaitPresenter(this);
	}
}
