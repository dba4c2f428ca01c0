package com.daldevel.presenter.impl.pairing;

import android.content.Context;

import com.daldevel.presenter.R;
import com.daldevel.presenter.ui.qrcode.ZBarScannerActivity;
import com.daldevel.processor.impl.session.SessionStore;
import com.daldevel.ui.editor.BitmapView;
import com.daldevel.ui.util.FileUtils;

/**
 * The pairing QR code of the contacts backup: "backups://KEY", which another phone's scanner
 * reads to copy the contacts backed up under KEY.
 */
public class QrCodePresenter implements BitmapView.BitmapListener {

    private final BitmapView view;

    public QrCodePresenter(BitmapView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        String content = ZBarScannerActivity.BACKUPS + BackupPresenter.getBackupKey();
        view.showBitmap(new SessionStore().createQrCode(context, (int) FileUtils.dipToPx(300.0F), "", content, R.drawable.no_media));
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {
    }
}
