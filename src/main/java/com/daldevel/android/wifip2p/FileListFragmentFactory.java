package com.daldevel.android.wifip2p;

import android.support.v4.app.Fragment;

import com.daldevel.android.wifishare.R;

/**
 * The transfer screen's first page: the peers to connect with.
 */
public class FileListFragmentFactory {

    public static Fragment newInstance(int transferMethod) {
        return PeerListFragment.newInstance(transferMethod, R.string.receive_files);
    }
}
