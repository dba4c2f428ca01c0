/*
 * Binds the backup fragment to a pairing BackupPresenter and, unlike the sibling screens, keeps
 * that presenter in the package-private field presenter2.
 */
package com.daldevel.presenter.ui.pairing;

import com.daldevel.ui.impl.backup.BackupFragment;

public class PairingScreen extends BackupFragment {
	@Override
	public void setupInteraction() {
		presenter2= new com.daldevel.presenter.impl.pairing.BackupPresenter(this);
	}
	com.daldevel.presenter.impl.pairing.BackupPresenter presenter2;
}
