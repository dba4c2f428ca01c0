/*
 * Contract for asynchronous click requests: request starts the work, and the GdtCallback later
 * receives either the response JSON or a failure reason.
 */
package com.daldevel.universe.omb.network.gdt;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface GdtRequester {
    public static interface GdtCallback {
        void onSuccess(JSONObject data);

        void onFailure(String reason);
    }

    void request(Context context, Map<String, String> headers, GdtCallback listener);
}
