/*
 * Drives the sender's waiting screen over a hotspot. The constructor builds an exchange Wi-Fi
 * connection named from the device name. On load the view shows its SSID, HotspotManager opens it,
 * the presenter subscribes to UDP peer callbacks and TransportService starts. The first peer
 * callback with a non-empty client list closes this screen and opens TransportActivity with a
 * three-entry request. Back stops TransportService and the access point through ApController.
 */
package com.daldevel.presenter.impl.transfer;

import android.content.Context;

import com.daldevel.presenter.contract.transfer.SendContract;
import com.daldevel.presenter.impl.transport.TransferState;
import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.Connection;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.core.HotspotManager;
import com.daldevel.processor.def.session.SessionStoreContract;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.impl.session.SessionStore;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.ui.home.SearchView2;

import java.util.concurrent.atomic.AtomicBoolean;

public class SendWaitPresenter implements SendContract, ClientStatusListener.ClientStatusCallback {
    private final SessionStoreContract sessionStore = new SessionStore();
    private final SearchView2 view;
    private final Connection exchangeConnection;
    private final ClientStatusListener udpReceiver;
    private final ClientStatusService clientStatus;
    private AtomicBoolean transportStarted = new AtomicBoolean(false);

    public SendWaitPresenter(SearchView2 view) {

        this.view = view;
        this.view.setViewListener(this);

        udpReceiver = (ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE");
        clientStatus = (ClientStatusService) ServiceLocator.getInstance().getService("CLIENT_STATUS_SERVICE");

        // Built once, at construction, from the device name at that moment, so a later rename does
        // not change the SSID that is shown or opened.
        exchangeConnection = new ConnectionBuilder.ExchangeWifiConnection(DeviceInfoHelper.getInstance().getDeviceName());
    }

    @Override
    public void onViewDidLoad(Context context) {

        // The SSID shown comes from the same connection object that is then passed to open.
        view.setQuery(exchangeConnection.getSSID());

        HotspotManager.getInstance().open(exchangeConnection);

        udpReceiver.addCallback(this);
        TransportService.start(context);
    }

    @Override
    public void onViewWillDisappear(Context context) {
        // Only unsubscribes; within this class, only onBackPressed stops the hotspot and
        // TransportService.
        udpReceiver.removeCallback(this);
    }

    @Override
    public void onBackPressed() {
        TransportService.stop(view.getActivity());

        ApController.stop(view.getActivity());
    }

    @Override
    public void onPeerFound(String clientId, String address) {
        if (clientStatus.getClients().size() > 0)
            startTransport();
    }

    private void startTransport()
    {
        if (!transportStarted.get())
        {
            // Set before finishing and launching, so a callback arriving during the launch sees
            // true and returns.
            transportStarted.set(true);
            view.getActivity().finish();

            TransferState.TransportRequest request = new TransferState.TransportRequest();
            // Entries 3, 1 and 2 are added in that order.
            request.add(3);
            request.add(1);
            request.add(2);

            TransportActivity.start(view.getActivity(), request);
        }
    }
}
