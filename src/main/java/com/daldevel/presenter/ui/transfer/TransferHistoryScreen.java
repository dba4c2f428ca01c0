/*
 * Binds the file-page base fragment to a ConnectHintPresenter created on this screen in
 * setupInteraction.
 */
package com.daldevel.presenter.ui.transfer;

import com.daldevel.presenter.impl.transfer.ConnectHintPresenter;

public class TransferHistoryScreen extends com.daldevel.ui.impl.fileselect.FilePageBase {
	@Override
	public void setupInteraction() {
		new ConnectHintPresenter(this);
	}
}
