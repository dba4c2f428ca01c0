/*
 * Binds the transfer menu fragment to a TransferMenuPresenter created on this screen in
 * setupInteraction.
 */
package com.daldevel.presenter.ui.transfer;

import com.daldevel.presenter.impl.transfer.TransferMenuPresenter;
import com.daldevel.ui.impl.transfer.TransferMenuFragment;

public class TransferScreen extends TransferMenuFragment {
	@Override
	public void setupInteraction() {
		new TransferMenuPresenter(this);
	}
}
