package com.daldevel.android.wifip2p;

/**
 * Root-mode question of ActivitySend: opens the web share in the chosen mode and closes the screen.
 */
public class SendRootRemindDialog extends RootRemindDialog {

    private ActivitySend activity;

    public SendRootRemindDialog() {
    }

    SendRootRemindDialog(ActivitySend activity) {
        this.activity = activity;
    }

    @Override
    protected void onChoice(boolean useRoot) {
        if (activity == null) {
            activity = (ActivitySend) getActivity();
        }
        ActivityWebShare.start(activity, useRoot);
        activity.finish();
    }
}
