/*
 * Callback for the base fragment's default request; neither handler acts on the response or the
 * error message.
 */
package com.daltabex.feed.ui;

import com.daltabex.feedad.network.AdRequestCallback;

import org.json.JSONObject;

public final class FeedNetworkCallback implements AdRequestCallback {

    FeedNetworkCallback() {
    }

    @Override
    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onFailure(String errorMsg) {
    }
}
