/*
 * Invite-install fragment wired to an ImagePresenter and opened inside a generic single-fragment
 * host, passing its own class name and the invite_install string as the title.
 */
package com.daldevel.presenter.ui.invite;

import android.app.Activity;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.photo.ImagePresenter;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.core.SingleFragmentActivityNoHistory;
import com.daldevel.ui.impl.invite.InviteInstallFragment;

public class InviteInstallScreen extends InviteInstallFragment {

    @Override
    public void setupInteraction() {
        new ImagePresenter(this);
    }


    public static void startInviteInstall(Activity context) {
        SingleFragmentActivity.start(context, InviteInstallScreen.class.getName(), context
                .getString(R.string.invite_install), null);
    }


    /**
     * Identical to startInviteInstall except that the host is SingleFragmentActivityNoHistory.
     */
    public static void startInviteInstallNoHistory(Activity context) {
        SingleFragmentActivityNoHistory.start(context, InviteInstallScreen.class.getName(), context
                .getString(R.string.invite_install), null);
    }
}
