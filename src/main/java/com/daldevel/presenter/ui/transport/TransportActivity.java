/*
 * Transfer details screen that leaves setupInteraction empty and instead creates a TransferState
 * in createPresenter. start builds the launch intent and adds the request's function under
 * KEY_FUNCTION when a request is given.
 */
package com.daldevel.presenter.ui.transport;

import android.app.Activity;
import android.content.Intent;

import com.daldevel.presenter.impl.transport.TransferState;

/**
 *
 * 传输详情
 */

public class TransportActivity extends com.daldevel.ui.impl.transport.TransportActivity {
    public static final String KEY_FUNCTION = "TRANSPORT_FUNC";

    @Override
    public void setupInteraction() {

    }

    @Override
    public void createPresenter() {
        new TransferState(this);
    }

    /**
     * 开启传输列表
     */
    public static void start(Activity curActivity, TransferState.TransportRequest request) {
        Intent intent = new Intent();
        // A null request still opens the screen, only without the TRANSPORT_FUNC extra.
        if (request != null) {
            intent.putExtra(KEY_FUNCTION, request.getFunction());
        }
        intent.setClass(curActivity, TransportActivity.class);
        curActivity.startActivity(intent);
    }
}
