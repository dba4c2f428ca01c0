package com.daldevel.presenter.contract.qrcode;

import com.daldevel.ui.qrcode.QRCodeView;

/**
 * Presenter contract of WebSharePresenter.
 */
public interface QrCodeContract extends QRCodeView.QRCodePresenter {
    void startHotspot();

    void startDiscovery();

    void shareWeChat(boolean toggle);

    void shareYixin(boolean toggle);

    void shareWangxin(boolean toggle);

    void shareWhatsapp(boolean toggle);

    void shareBbm(boolean toggle);

    void shareLine(boolean toggle);

    void openTransportPage();

    boolean isWifiApOn();

    void stopSharing();

    boolean isQrReady();

    String getApName();
}
