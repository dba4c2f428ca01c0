/*
 * Builds a web-share QR code and the app-share actions for a QR view. onViewDidLoad creates a
 * WifiConnection named after the device, calls loadQRCode on the view, wraps the connection in a
 * ShareAppLauncher and subscribes urlSubscriber to WebShareServer's network-ready signal. The
 * first signal turns the connection into an intercept URL, renders it as a bitmap, hands that
 * bitmap to the view and unsubscribes. onViewWillDisappear releases the bitmap, the subscription
 * and pending Handler work. The hotspot, discovery and stop methods are empty, and the readiness
 * checks return fixed values.
 */
package com.daldevel.presenter.impl.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.qrcode.QrCodeContract;
import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.router.InterceptActivity;
import com.daldevel.presenter.ui.transport.WebShareQrFragment;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.def.session.SessionStoreContract;
import com.daldevel.processor.impl.session.SessionStore;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.ui.qrcode.QRCodeView;
import com.daldevel.ui.util.FileUtils;

import rx.Subscriber;

public class QrCodePresenter implements QrCodeContract {
    private static final String TAG = QrCodePresenter.class.getSimpleName();

    private final SessionStoreContract qrMaker = new SessionStore();
    private final QRCodeView view;
    private ConnectionBuilder.WifiConnection connection;
    /**
     * Null until onViewDidLoad succeeds; every share method checks for that.
     */
    private WebSharePresenter.ShareTarget connectionTask;

    private Bitmap qrBitmap;
    /**
     * Created on the constructing thread, so posted work runs on that thread's Looper;
     * onViewWillDisappear removes all of its callbacks and messages.
     */
    private Handler handler=new Handler();

    public QrCodePresenter(QRCodeView view) {
        this.view = view;
        this.view.setViewListener(this);
    }

    @Override
    public Handler getHandler(){return handler;}


    @Override
    public void onViewDidLoad(Context context) {
        // Any failure here is logged, which leaves connection and connectionTask null; the
        // share buttons and openTransportPage then do nothing.
        try {
            connection = qrMaker.createConnection(DeviceInfoHelper.getInstance().getDeviceName());
            view.loadQRCode();
            connectionTask = new WebSharePresenter.ShareAppLauncher(view, connection);
            WebShareServer.getInstance().observeNetworkReady(urlSubscriber);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to set up web share connection", ex);
        }
    }

    @Override
    public void onViewWillDisappear(Context context) {
        // Each guard covers a step that may not have happened yet, such as no QR code having been
        // rendered.
        if(qrBitmap != null) qrBitmap.recycle();
        if(urlSubscriber != null) urlSubscriber.unsubscribe();
        if(handler != null) handler.removeCallbacksAndMessages(null);

    }


    @Override
    public void onBackPressed() {}

    /**
     * Initialized when the presenter is built, so it already exists when onViewDidLoad subscribes
     * it even though it is declared lower down. It handles a single value and unsubscribes after
     * the first onNext, on completion or on error.
     */
    private Subscriber<? super Long> urlSubscriber = new Subscriber<Long> () {
        @Override
        public void onCompleted() {
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            unsubscribe();
        }

        @Override
        public void onNext(Long aLong) {
            Context context = AppContext.getInstance().getContext();
            // connection was set by onViewDidLoad before this subscriber was registered.
            String httpUrl = InterceptActivity.buildHttpInterceptUrl(context, connection);
            // The size is FileUtils.dipToPx(300) cast to int, which drops any fraction.
            qrBitmap = qrMaker.createQrCode(context,
                    (int) FileUtils.dipToPx(300), "",httpUrl,R.drawable.no_media);
            view.setImageCode(qrBitmap);
            view.disMissLoadCode();
            unsubscribe();
        }
    };

    @Override
    public void shareWeChat(boolean enableJellyBean) {
        if (connectionTask != null) connectionTask.shareWeChat();
    }

    @Override
    public void shareYixin(boolean enableJellyBean) {
        if (connectionTask != null) connectionTask.shareYixin();
    }

    @Override
    public void shareWangxin(boolean enableJellyBean) {
        if (connectionTask != null) connectionTask.shareWangxin();
    }

    @Override
    public void shareWhatsapp(boolean enableJellyBean) {
        if (connectionTask != null) connectionTask.shareWhatsapp();
    }

    @Override
    public void shareBbm(boolean enableJellyBean) {
        if (connectionTask != null) connectionTask.shareBbm();
    }

    @Override
    public void shareLine(boolean enableJellyBean) {
        if (connectionTask != null) connectionTask.shareLine();
    }
    /**
     * Always true, as is isQrReady; getApName always returns null.
     */
    @Override
    public boolean isWifiApOn() {
        return true;
    }

    @Override
    public void startHotspot() {
    }

    @Override
    public void startDiscovery() {
    }


    @Override
    public String getApName(){return null;}

    @Override
    public boolean isQrReady() {
        return true;
    }

    @Override
    public void openTransportPage() {
        // Depends on onViewDidLoad having set connection; otherwise this does nothing.
        if (connection == null) return;
        WebShareQrFragment.startWebShareQr(view.getActivity(), connection.getSSID(), WebShareServer.getInstance().getServerUrl());
    }

    @Override
    public void stopSharing(){}

    @Override
    public void onPermissionsGranted(int requestCode){}

    @Override
    public void onPermissionsRefused(int requestCode, String[] perms){}

    @Override
    public void onPermissionsCancel(int requestCode) {}

    @Override
    public void onPermissionsGrantInSet(int requestCode) {}

}
