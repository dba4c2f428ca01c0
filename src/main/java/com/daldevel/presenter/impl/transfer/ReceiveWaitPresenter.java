/*
 * Drives the receiving side's waiting screen. On load it starts the located services, subscribes
 * to UDP peer notifications and starts TransportService. When a peer arrives and the client status
 * service lists at least one client, it closes this screen and opens TransportActivity, at most
 * once. Back stops TransportService, and hiding the view unsubscribes from peer callbacks.
 */
package com.daldevel.presenter.impl.transfer;

import android.content.Context;

import com.daldevel.presenter.contract.transfer.ReceiveContract;
import com.daldevel.presenter.impl.transport.TransferState;
import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.ui.home.HomeView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReceiveWaitPresenter implements ReceiveContract, ClientStatusListener.ClientStatusCallback
{
    private final HomeView view;
    /**
     * Both services are looked up by name in the constructor, so ServiceLocator must have them
     * registered before this presenter is built.
     */
    private final ClientStatusListener udpReceiver;
    private final ClientStatusService clientStatus;
    /**
     * Guards startTransport so that repeated peer callbacks open TransportActivity only once for
     * this presenter.
     */
    private AtomicBoolean transportStarted = new AtomicBoolean(false);

    public ReceiveWaitPresenter(HomeView view)
    {
        this.view = view;
        this.view.setViewListener(this);
        udpReceiver = (ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE");
        clientStatus = (ClientStatusService) ServiceLocator.getInstance().getService("CLIENT_STATUS_SERVICE");
    }

    @Override
    public void onViewDidLoad(Context context) {
        ServiceLocator.getInstance().startServices();
        udpReceiver.addCallback(this);
        TransportService.start(context);
    }

    @Override
    public void onViewWillDisappear(Context context) {
        udpReceiver.removeCallback(this);
    }


    @Override
    public void onBackPressed() {
        TransportService.stop(view.getActivity());
    }

    @Override
    public void onPeerFound(String clientId, String address) {
        // Transport starts only when the client list is non-empty, whichever client triggered the
        // callback.
        if (clientStatus.getClients().size() > 0)
            startTransport();
    }

    private void startTransport()
    {
        if (!transportStarted.get())
        {
            transportStarted.set(true);
            view.getActivity().finish();

            // The request is sent with no entries added, unlike the sender side, which adds three.
            TransferState.TransportRequest request = new TransferState.TransportRequest();


            TransportActivity.start(view.getActivity(), request);
        }
    }
}
