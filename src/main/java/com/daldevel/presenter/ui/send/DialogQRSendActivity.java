/*
 * Shows the QR send screen as a floating dialog-style window that closes on an outside touch or on
 * Back. The window flags let touches outside the window reach the windows behind it, while still
 * reporting them here as ACTION_OUTSIDE, and onTouchEvent turns that into finish. It replaces the
 * parent's presenter with a QrCodePresenter and hides the third method section. Once content is
 * ready, it drops the toolbar and adds 10 dp of top and bottom padding to the root view.
 */
package com.daldevel.presenter.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.qrcode.QrCodePresenter;
import com.daldevel.ui.util.FileUtils;

/**
 *
 * 二维码发送弹框页面
 */

public class DialogQRSendActivity extends QRSendActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        super.onCreate(savedInstanceState);
        methodThreeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setupInteraction() {
        new QrCodePresenter(this);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.parent).setPadding(0, (int) FileUtils.dipToPx(10.0F),
                0, (int) FileUtils.dipToPx(10.0F));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        // Returns true for every event, so touches inside the window are consumed here as well.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 启动二维码
     */
    public static void start(Activity curActivity) {
        curActivity.startActivity(new Intent(curActivity, DialogQRSendActivity.class));
    }
}
