package com.daldevel.android.wifip2p;

import android.database.DataSetObserver;

class SelectionObserver extends DataSetObserver {

    private final AppHotFragment fragment;

    SelectionObserver(AppHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.updateCartState();
    }
}
