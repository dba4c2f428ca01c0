package com.daldevel.android.wifip2p;

import android.content.Intent;
import android.view.View;

import com.daldevel.android.wifishare.R;

/**
 * Invites a friend to install the app: shares the invite text through the system chooser.
 */
class InviteInstallClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    InviteInstallClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_text));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_invite)));
    }
}
