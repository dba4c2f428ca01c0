/*
 * Binds the QR code fragment to a QrCodePresenter built on this panel.
 */
package com.daldevel.presenter.ui.pairing;

import com.daldevel.presenter.impl.pairing.QrCodePresenter;
import com.daldevel.ui.impl.backup.QrCodeFragment;

public class PairingPanel extends QrCodeFragment {
	@Override
	public void setupInteraction() {
		new QrCodePresenter(this);
	}
}
