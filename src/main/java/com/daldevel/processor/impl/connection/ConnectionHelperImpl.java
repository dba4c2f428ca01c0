package com.daldevel.processor.impl.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.core.DeviceRegistry;
import com.daldevel.processor.def.connection.ConnectionHelper;

/**
 * Adds the peer's open network through WifiManager, enables it, and waits for the
 * NETWORK_STATE_CHANGED broadcast that reports the phone connected to that SSID.
 */
public class ConnectionHelperImpl implements ConnectionHelper {

    private ConnectionCallback callback;
    private ConnectionBuilder.WifiConnection connection;
    private int networkId = -1;
    private BroadcastReceiver receiver;

    private Context getContext() {
        return DeviceRegistry.getInstance().getContext();
    }

    private WifiManager getWifiManager() {
        return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getHostName(Bundle bundle) {
        return bundle.getString("host");
    }

    @Override
    public String getClientName(Bundle bundle) {
        return bundle.getString("client");
    }

    @Override
    public ConnectionBuilder.WifiConnection getWifiConnection(Bundle bundle) {
        return (ConnectionBuilder.WifiConnection) bundle.getSerializable("con");
    }

    @Override
    public void connect(ConnectionBuilder.WifiConnection connection) {
        this.connection = connection;
        WifiManager wifiManager = getWifiManager();
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected() && isOnPeerNetwork()) {
                    if (callback != null) {
                        callback.onWifiConnected();
                    }
                    unregister();
                }
            }
        };
        getContext().getApplicationContext().registerReceiver(receiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + connection.getSSID() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        networkId = wifiManager.addNetwork(config);
        if (networkId != -1) {
            wifiManager.disconnect();
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
    }

    private boolean isOnPeerNetwork() {
        WifiInfo info = getWifiManager().getConnectionInfo();
        if (info == null || info.getSSID() == null || connection == null) {
            return false;
        }
        String ssid = info.getSSID().replace("\"", "");
        return ssid.equals(connection.getSSID());
    }

    private void unregister() {
        if (receiver != null) {
            try {
                getContext().getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    /**
     * Stops waiting and forgets the peer's network.
     */
    @Override
    public void cancel() {
        unregister();
        if (networkId != -1) {
            getWifiManager().removeNetwork(networkId);
            networkId = -1;
        }
    }

    @Override
    public void release() {
        unregister();
        callback = null;
    }
}
