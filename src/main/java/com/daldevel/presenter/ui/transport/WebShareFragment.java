/*
 * Transport list fragment backed by a WebShareFragmentPresenter. startWebShare opens it inside
 * SingleFragmentActivity, passing the fragment's class name, the web share title string and no
 * arguments bundle.
 */
package com.daldevel.presenter.ui.transport;

import android.app.Activity;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.transport.WebShareFragmentPresenter;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.transport.UnboundedTransportFragment;

/**
 * web传输列表
 */

public class WebShareFragment extends UnboundedTransportFragment {

    @Override
    public void setupInteraction() {
        new WebShareFragmentPresenter(this);
    }


    public static void startWebShare(Activity activity) {
        SingleFragmentActivity.start(activity,
                WebShareFragment.class.getName(),
                activity.getString(R.string.web_share_transport),
                null);
    }
}
