package com.daldevel.presenter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.daldevel.presenter.R;
import com.daldevel.presenter.ui.wifi.WifiClientPage;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.impl.device.DeviceInfoHelper;

/**
 * Link router: the link of the sender's QR code (and of the shared text) names the sender's
 * hotspot; opened here (from the scanner, the accept dialog or a browser), it joins that hotspot
 * as the receiving side.
 */
public class InterceptActivity extends Activity {

    /** Host of the links; a browser without the app lands on this page. */
    public static final String HOST = "freeshare.example";
    public static final String PATH = "/receive";
    private static final String PARAM_SSID = "ssid";
    private static final String PARAM_NAME = "name";

    /**
     * The link of a sender: http://HOST/receive?ssid=SSID&name=DEVICE_NAME.
     */
    public static String buildHttpInterceptUrl(Context context, ConnectionBuilder.WifiConnection connection) {
        return new Uri.Builder().scheme("http").authority(HOST).path(PATH)
                .appendQueryParameter(PARAM_SSID, connection.getSSID())
                .appendQueryParameter(PARAM_NAME, connection.getDeviceName())
                .build().toString();
    }

    /**
     * True for a link this router can follow: one of buildHttpInterceptUrl naming an SSID of the
     * app.
     */
    public static boolean filterUri(Context context, String text) {
        if (text == null) {
            return false;
        }
        Uri uri = Uri.parse(text);
        return HOST.equalsIgnoreCase(uri.getHost()) && PATH.equals(uri.getPath())
                && ConnectionBuilder.parse(uri.getQueryParameter(PARAM_SSID)) != null;
    }

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, InterceptActivity.class);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null || !filterUri(this, uri.toString())) {
            Toast.makeText(this, R.string.scan_fail_not_support, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ConnectionBuilder.WifiConnection connection = ConnectionBuilder.parse(uri.getQueryParameter(PARAM_SSID));
        WifiClientPage.startConnection(this, getString(R.string.connecting), connection.getDeviceName(),
                DeviceInfoHelper.getInstance().getDeviceName(), connection);
        finish();
    }
}
