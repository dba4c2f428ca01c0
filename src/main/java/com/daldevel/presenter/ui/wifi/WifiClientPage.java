/*
 * Back-intercepting connection page. startConnection packs the host, client id and Wi-Fi
 * connection into arguments and opens the page in a single-fragment activity. Setup builds a
 * transport request with role 3 for a ConnectPresenter.
 */
package com.daldevel.presenter.ui.wifi;

import android.app.Activity;
import android.os.Bundle;

import com.daldevel.presenter.impl.connect.ConnectPresenter;
import com.daldevel.presenter.impl.transport.request.TransportRequestBuilder;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.wifi.BackInterceptable;

public class WifiClientPage extends BackInterceptable {

    public static void startConnection(Activity from, String title, String host, String clientId, ConnectionBuilder.WifiConnection wifiCon) {
        Bundle b = new Bundle();
        // WifiHostPage uses the same host, client and con keys, so both pages share one argument
        // layout.
        b.putString("host", host);
        b.putString("client", clientId);
        b.putSerializable("con", wifiCon);
        SingleFragmentActivity.start(from, WifiClientPage.class.getName(), title, b);
    }

    @Override
    public void setupInteraction() {
        TransportRequestBuilder tBuilder = new TransportRequestBuilder();
        // Role 3 here, against 2 in WifiHostPage, is the only difference between the two pages'
        // setups.
        tBuilder.setRole(3);
        new ConnectPresenter(this, tBuilder.build());
    }

}
