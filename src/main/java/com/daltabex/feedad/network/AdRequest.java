package com.daltabex.feedad.network;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request to the ad server; the reply is a JSON object.
 */
public class AdRequest {

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final AdRequestCallback callback;

    private AdRequest(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.headers = builder.headers;
        this.callback = builder.callback;
    }

    /**
     * Blocking; call off the main thread.
     */
    public JSONObject execute() throws Exception {
        return new JSONObject(HttpClient.request(url, params, headers, null));
    }

    /**
     * Runs in the background; the result goes to the callback on the main thread.
     */
    public void executeAsync() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return AdRequest.this.execute();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof JSONObject) {
                    callback.onSuccess((JSONObject) result);
                } else {
                    callback.onFailure(String.valueOf(((Exception) result).getMessage()));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private AdRequestCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setCallback(AdRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
