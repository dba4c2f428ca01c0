package com.daldevel.processor.def.connection;

import android.os.Bundle;

import com.daldevel.processor.core.ConnectionBuilder;

/**
 * Joins the peer's "FreeShare-" network named in a screen's arguments ("host", "client", "con")
 * and tells the callback once the phone is on it.
 */
public interface ConnectionHelper {

    interface ConnectionCallback {
        void onWifiConnected();
    }

    void setCallback(ConnectionCallback callback);

    String getHostName(Bundle bundle);

    String getClientName(Bundle bundle);

    ConnectionBuilder.WifiConnection getWifiConnection(Bundle bundle);

    void connect(ConnectionBuilder.WifiConnection connection);

    void cancel();

    void release();
}
