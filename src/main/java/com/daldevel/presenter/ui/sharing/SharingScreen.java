/*
 * Binds the feedback fragment to an EmailPresenter created on this screen in setupInteraction.
 */
package com.daldevel.presenter.ui.sharing;

import com.daldevel.ui.impl.feedback.FeedbackFragment;

public class SharingScreen extends FeedbackFragment {
    @Override
    public void setupInteraction() {
        new com.daldevel.presenter.impl.email.EmailPresenter(this);
    }
}
