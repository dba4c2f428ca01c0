/*
 * Binds the receive-wait fragment to a ReceiveWaitPresenter created on this screen in
 * setupInteraction.
 */
package com.daldevel.presenter.ui.transfer;

import com.daldevel.presenter.impl.transfer.ReceiveWaitPresenter;
import com.daldevel.ui.impl.transfer.ReceiveWaitFragment;

public class TransferDetailScreen extends ReceiveWaitFragment {

	@Override
	public void setupInteraction () {
		new ReceiveWaitPresenter(this);
	}
}
