package com.daldevel.presenter.impl.transport;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.daldevel.presenter.R;
import com.daldevel.processor.impl.session.SessionStore;
import com.daldevel.ui.restore.ImportView;
import com.daldevel.ui.util.FileUtils;

/**
 * Web-share QR page: shows the network to join (argument "webshare_qr_string", also what the QR
 * code holds) and the address to open in a browser ("webshare_url").
 */
public class WebShareQrPresenter implements ImportView.ImportPresenter {

    private final ImportView view;
    private final Handler handler = new Handler();
    private String qrString;
    private String url;
    private boolean ready;

    public WebShareQrPresenter(ImportView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        Bundle args = view.getArguments();
        if (args != null) {
            qrString = args.getString("webshare_qr_string");
            url = args.getString("webshare_url");
        }
        view.setTitle(qrString);
        view.setMessage(url);
        if (qrString != null) {
            view.setThumbnail(new SessionStore().createQrCode(context, (int) FileUtils.dipToPx(300.0F), "", qrString, R.drawable.no_media));
        }
        view.onConfirm();
        ready = true;
    }

    @Override
    public void onViewWillDisappear(Context context) {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        view.getActivity().finish();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getSource() {
        return "WebShareDisplay";
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
