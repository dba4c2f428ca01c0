package com.daldevel.processor.impl.log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldevel.httplite.HttpCallback;
import com.daldevel.httplite.VolleyManager;
import com.daldevel.processor.def.log.LogUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the bug log as an e-mail through the feedback mail API.
 */
public class EmailApi implements LogUploader {

    public static final String URL = "http://feedback.daldevel.example/api/email";
    private static final String TAG = "EmailApi";

    @Override
    public void upload(String log, final HttpCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("subject", "bug log");
            body.put("content", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
        request.setTag(TAG);
        VolleyManager.getInstance().add(request);
    }

    @Override
    public void cancel() {
        VolleyManager.getInstance().cancelAll(TAG);
    }
}
