package com.daldevel.httplite;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Answer of a JSON request sent through VolleyManager; onError only logs unless overridden.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(JSONObject rst);

    public void onError(VolleyError error) {
        android.util.Log.w("HttpCallback", "request failed", error);
    }
}
