/*
 * Contract of a QR code sharing screen. The view switches among progress, network, hotspot,
 * code-loading and error states and shows the code bitmap. QRCodePresenter drives the hotspot,
 * discovery, sharing through several messaging apps and the move to the transport page.
 */
package com.daldevel.ui.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface QRCodeView extends BaseView {

    void disMissProgressDialog();

    void hasNetWork(boolean b);

    void showConnectIPhone();

    void disMissLoadCode();

    void showRemind();

    void askOpenAP();

    void loadQRCode();

    void connectIPhoneDisMissOther();

    void errorDismiss();

    void setImageCode(Bitmap bitmap);

    Bundle getArguments();

    void createApError();

    interface QRCodePresenter extends PermissionListener {

        Handler getHandler();

        void shareWhatsapp(boolean visible);

        boolean isQrReady();

        String getApName();

        boolean isWifiApOn();

        void startHotspot();

        void openTransportPage();

        void shareWangxin(boolean visible);

        void shareYixin(boolean visible);

        void shareLine(boolean visible);

        void shareBbm(boolean visible);

        /**
         * Unlike the other share calls, this one takes an apMode flag rather than a visibility
         * flag.
         */
        void shareWeChat(boolean apMode);

        void startDiscovery();

        void stopSharing();
    }


}
