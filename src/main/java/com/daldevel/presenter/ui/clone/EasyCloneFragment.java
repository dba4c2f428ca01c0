/*
 * Wires the phone-change fragment to a LocationPermissionPresenter in place of the base class's
 * setupInteraction.
 */
package com.daldevel.presenter.ui.clone;

import com.daldevel.presenter.impl.permission.LocationPermissionPresenter;
import com.daldevel.ui.impl.changephone.ChangePhoneFragment;

public class EasyCloneFragment extends ChangePhoneFragment {

	@Override
	public void setupInteraction () {
		new LocationPermissionPresenter (this);
	}
}
