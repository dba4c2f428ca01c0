/*
 * Drives the connect screen. On load it reads the host name, client name and Wi-Fi connection from
 * the view's arguments, shows the two names, and asks the connection helper to join that network.
 * When the helper reports Wi-Fi connected, it starts TransportService and subscribes to the UDP
 * receiver's peer callbacks. The first peer event that finds at least one known client closes this
 * screen and opens the transport activity for the session. Cancelling stops the service, cancels
 * and disconnects the connection, and finishes the activity; leaving the view releases the helper
 * and drops the peer callback.
 */
package com.daldevel.presenter.impl.connect;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.daldevel.presenter.contract.connect.ConnectViewListener;
import com.daldevel.presenter.impl.transport.TransferState;
import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.def.connection.ConnectionHelper;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.impl.connection.ConnectionHelperImpl;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.ui.contract.ClientContract;
import com.daldevel.ui.util.Prefs;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectPresenter implements ConnectViewListener,
        ClientStatusListener.ClientStatusCallback {
    private final static String TAG = ConnectPresenter.class.getSimpleName();
    private final ClientContract view;
    private final ConnectionHelper connectionHelper = new ConnectionHelperImpl();
    /**
     * Both services are fetched from ServiceLocator once, when the presenter is built, and cast to
     * the types the keys are expected to hold.
     */
    private ClientStatusService clientStatusService = (ClientStatusService) ServiceLocator.getInstance().getService("CLIENT_STATUS_SERVICE");
    private ClientStatusListener udpReceiverService = (ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE");
    private final long sessionId;
    /**
     * Guards startTransport so that repeated onPeerFound events open the transport activity at
     * most once per presenter.
     */
    private AtomicBoolean transportStarted = new AtomicBoolean(false);
    private ConnectionBuilder.WifiConnection wifiConnection;

    public ConnectPresenter(ClientContract view, long sessionId) {
        this.view = view;
        // The presenter registers as view listener and as helper callback, so view events,
        // onWifiConnected and onPeerFound all arrive here.
        this.view.setViewListener(this);

        connectionHelper.setCallback(this);
        this.sessionId = sessionId;
    }

    @Override
    public void onViewDidLoad(Context context) {
        // Any exception while reading arguments or connecting is printed and swallowed, so the
        // screen stays open with whatever names were set before the failure.
        try {
            Bundle bundle = this.view.getArguments();
            String serverName = connectionHelper.getHostName(bundle);
            String clientName = connectionHelper.getClientName(bundle);
            wifiConnection = connectionHelper.getWifiConnection(bundle);

            this.view.setHostName(serverName);
            this.view.setClientName(clientName);

            connectionHelper.connect(wifiConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewWillDisappear(Context context) {
        connectionHelper.release();
        // Removes the callback added in onWifiConnected, so no peer events reach this presenter
        // after the view goes away.
        udpReceiverService.removeCallback(this);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void cancelConnection() {
        TransportService.stop(view.getActivity());
        connectionHelper.cancel();

        // The service is stopped and the helper cancelled before the network is disconnected; the
        // activity is finished last.
        ApController.disconnect(view.getActivity());

        view.getActivity().finish();
    }

    @Override
    public void onWifiConnected() {
        Log.e("DE_TEST", "onWifiConnected");
        ApController.onWifiConnected(view.getActivity());
        TransportService.start(view.getActivity());
        // Registered only after the service has been started, so peer events can arrive only once
        // a network is up.
        udpReceiverService.addCallback(this);
        Log.e("DE_TEST", "addUDPListener");

        Prefs.putPreference(view.getActivity(), "android_o", false);
    }

    private void startTransport() {
        if (!transportStarted.get()) {
            transportStarted.set(true);
            view.getActivity().finish();
            TransferState.TransportRequest request = new TransferState.TransportRequest(sessionId);
            TransportActivity.start(view.getActivity(), request);
        }
    }

    @Override
    public void onPeerFound(String client_alias, String client_address) {
        // The alias and address are not used; the decision rests only on the client status
        // service's list, and an empty list does nothing.
        if (clientStatusService.getClients().size() > 0) startTransport();
    }

}
