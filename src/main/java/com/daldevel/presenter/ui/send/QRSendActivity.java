/*
 * Binds the inherited QR send screen to a WebSharePresenter and offers two launchers: one opens
 * this class directly, and one starts whatever intent the caller built.
 */
package com.daldevel.presenter.ui.send;

import android.app.Activity;
import android.content.Intent;

import com.daldevel.presenter.impl.qrcode.WebSharePresenter;

/**
 *
 * 二维码分享
 */

public class QRSendActivity extends com.daldevel.ui.impl.send.QRSendActivity {
    @Override
    public void setupInteraction() {
        new WebSharePresenter(this);
    }

    /**
     * 开启二维码
     */
    public static void start(Activity curActivity) {
        curActivity.startActivity(new Intent(curActivity, QRSendActivity.class));
    }

    /**
     * 开启二维码
     */
    public static void start(Activity curActivity,Intent intent) {
        // The intent is started as given, and no target component is set on it here.
        curActivity.startActivity(intent);
    }

}
