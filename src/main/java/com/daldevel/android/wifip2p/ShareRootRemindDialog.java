package com.daldevel.android.wifip2p;

/**
 * Root-mode question of ActivitySendMultiple: opens the web share in the chosen mode and closes the screen.
 */
public class ShareRootRemindDialog extends RootRemindDialog {

    private ActivitySendMultiple activity;

    public ShareRootRemindDialog() {
    }

    ShareRootRemindDialog(ActivitySendMultiple activity) {
        this.activity = activity;
    }

    @Override
    protected void onChoice(boolean useRoot) {
        if (activity == null) {
            activity = (ActivitySendMultiple) getActivity();
        }
        ActivityWebShare.start(activity, useRoot);
        activity.finish();
    }
}
