package com.daldevel.httplite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the engine.
 */
public class VolleyManager {
    private static final VolleyManager INSTANCE = new VolleyManager();
    private static final Object LOCK = new Object();

    private RequestQueue requestQueue;

    private VolleyManager() {
    }

    public static VolleyManager getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public void initialize(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Sends the process's traffic over the Wi-Fi network (a peer's hotspot has no internet, so
     * the system would otherwise route over mobile data).
     */
    public static void bindProcessToWifi(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }
}
