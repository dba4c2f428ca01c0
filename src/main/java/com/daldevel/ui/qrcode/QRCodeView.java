package com.daldevel.ui.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

/**
 * QR-code screen view covering network state, access-point setup, code loading and errors.
 */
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

    /**
     * Displays the generated code bitmap.
     */
    void setImageCode(Bitmap bitmap);

    Bundle getArguments();

    void createApError();

    /**
     * Presenter owning the handler and visibility flags for the QR screen.
     */
    interface QRCodePresenter extends PermissionListener {

        Handler getHandler();

        void setRemindVisible(boolean visible);

        boolean isConnected();

        String getSsid();

        boolean isApEnabled();

        void onDestroyed();

        void loadCode();

        void setConnectVisible(boolean visible);

        void setLoadingVisible(boolean visible);

        void setRefreshing(boolean visible);

        void setNetworkVisible(boolean visible);

        /**
         * Switches between access-point mode and regular network mode.
         */
        void setApMode(boolean apMode);

        void onReload();

        void onRetry();
    }


}
