/*
 * Fetches a gdt click URL on a background thread and hands the outcome to a GdtCallback on the
 * main thread. request starts a new RequestTask, and fetchJson calls HttpReporter and keeps the
 * JSON only when its "ret" field is 0. Other codes, and I/O or JSON errors, become a message
 * string. onPostExecute routes a JSONObject to onSuccess and a String to onFailure, and
 * ClickInfo2.parse then pulls the click id and destination link out of the "data" object.
 */
package com.daldevel.universe.omb.network.gdt;

import android.content.Context;
import android.os.AsyncTask;

import com.daldevel.universe.server.HttpReporter;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtRequest implements GdtRequester {
    private final String url;

    public static class ClickInfo2 {
        public String clickId;
        public String dstLink;

        /**
         * Returns null instead of throwing when the data is incomplete: optJSONObject gives null
         * for a missing "data" so the next call throws, and getString throws JSONException for a
         * missing key; both cases land in the catch.
         */
        public static ClickInfo2 parse(JSONObject json) {
            try {
                JSONObject data = json.optJSONObject("data");
                String clickId = data.getString("clickid");
                String dstLink = data.getString("dstlink");
                ClickInfo2 info2 = new ClickInfo2();
                info2.clickId = clickId;
                info2.dstLink = dstLink;

                return info2;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public GdtRequest(String clickUrl) {
        this.url = clickUrl;
    }

    @Override
    public void request(Context context, Map<String, String> headers, GdtCallback listener) {
        // A new task is built per call because an AsyncTask instance may execute only once; the
        // task reads the url set in the constructor.
        new RequestTask(listener).execute();
    }

    public class RequestTask extends AsyncTask<Void, Void, Object> {

        private final GdtCallback listener;

        public RequestTask(GdtCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            return fetchJson(voids);
        }

        // Returns the JSON response on success, otherwise an error description
        protected Object fetchJson(Void... params) {
            Object result;
            try {
                JSONObject jobj = HttpReporter.request(url, null, null, null);
                // A missing "ret" field reads as -11, so such a response counts as a failure and
                // yields the "gdt ret code error" string.
                int ret = jobj.optInt("ret", -11);

                if (ret == 0)
                    result = jobj;
                else
                    result = "gdt ret code error";

            } catch (IOException e) {
                e.printStackTrace();
                result = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                result = e.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // With a null listener the result is dropped without any callback.
            if (listener != null && result != null) {
                if (result instanceof JSONObject) {
                    listener.onSuccess((JSONObject) result);
                } else if (result instanceof String) {
                    listener.onFailure((String) result);
                }
            }
        }
    }
}
