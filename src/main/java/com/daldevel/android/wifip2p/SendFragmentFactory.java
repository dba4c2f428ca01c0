package com.daldevel.android.wifip2p;

import android.support.v4.app.Fragment;

import com.daldevel.android.wifishare.R;

/**
 * The sender's wait page: this device's hotspot, for the receiver to join.
 */
public class SendFragmentFactory {

    public static Fragment newInstance() {
        return PeerListFragment.newInstance(4, R.string.wait_for_receiver);
    }
}
