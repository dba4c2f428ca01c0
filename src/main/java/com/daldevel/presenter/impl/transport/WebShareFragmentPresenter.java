package com.daldevel.presenter.impl.transport;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.daldevel.presenter.R;
import com.daldevel.presenter.handlers.WebShareHandler;
import com.daldevel.presenter.ui.invite.InviteInstallScreen;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.session.SessionStore;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.ui.restore.ImportView;
import com.daldevel.ui.util.FileUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

/**
 * Web share over the current network: starts the transfer service, offers the selection on the
 * "WEB_SHARE" handler, shows the network, the address and its QR code, and opens the transfer
 * screen when a browser connects.
 */
public class WebShareFragmentPresenter implements ImportView.ImportPresenter, WebShareHandler.WebShareListener {

    private final ImportView view;
    private final Handler handler = new Handler();
    private WebShareHandler webShareHandler;
    private boolean ready;
    private boolean cancelled;
    private final AtomicBoolean transportStarted = new AtomicBoolean(false);

    public WebShareFragmentPresenter(ImportView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        TransportService.start(context);
        webShareHandler = (WebShareHandler) WebShareServer.getInstance().getHandler("WEB_SHARE");
        webShareHandler.addListener(this);
        webShareHandler.setConfig(AppSetup.getInstance().getConfig());
        WebShareServer.getInstance().observeNetworkReady(urlSubscriber);
    }

    private final Subscriber<Long> urlSubscriber = new Subscriber<Long>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
        }

        @Override
        public void onNext(Long aLong) {
            unsubscribe();
            Context context = view.getActivity();
            if (context == null) {
                return;
            }
            String url = WebShareServer.getInstance().getServerUrl();
            view.setTitle(networkName(context));
            view.setMessage(url);
            view.setThumbnail(new SessionStore().createQrCode(context, (int) FileUtils.dipToPx(300.0F), "", url, R.drawable.no_media));
            view.onConfirm();
            ready = true;
        }
    };

    private static String networkName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void onViewWillDisappear(Context context) {
        urlSubscriber.unsubscribe();
        handler.removeCallbacksAndMessages(null);
        if (webShareHandler != null) {
            webShareHandler.removeListener(this);
        }
    }

    /** Confirmed in the disconnect dialog: the share ends. */
    @Override
    public void onBackPressed() {
        cancelled = true;
        TransportService.stop(view.getActivity());
        view.getActivity().finish();
    }

    /** The invite button. */
    @Override
    public void onCreate() {
        InviteInstallScreen.startInviteInstallNoHistory(view.getActivity());
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getSource() {
        return "WebShare";
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onClientConnected(Client client) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (transportStarted.compareAndSet(false, true) && view.getActivity() != null) {
                    TransferState.TransportRequest request = new TransferState.TransportRequest();
                    request.add(3);
                    request.add(1);
                    request.add(4);
                    TransportActivity.start(view.getActivity(), request);
                    view.getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onFileStart(Client client, FileBean fileBean) {
    }

    @Override
    public void onFileProgress(Client client, FileBean fileBean, int progress, long fileSize) {
    }

    @Override
    public void onFileError(Client client, Exception e) {
    }
}
