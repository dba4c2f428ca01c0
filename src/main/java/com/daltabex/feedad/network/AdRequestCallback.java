package com.daltabex.feedad.network;

import org.json.JSONObject;

/**
 * Result of an asynchronous ad request, delivered on the main thread.
 */
public interface AdRequestCallback {
    void onSuccess(JSONObject response);

    void onFailure(String error);
}
