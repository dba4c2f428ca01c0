package com.daldevel.universe.server;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP for ad requests and reports: GET with query params, or POST when a body is given.
 */
public class HttpReporter {
    private static final int TIMEOUT = 20 * 1000;

    public static JSONObject request(String url, Map<String, String> params, Map<String, String> headers, String body)
            throws IOException, JSONException {
        return new JSONObject(execute(url, params, headers, body, TIMEOUT));
    }

    public static void send(String url, Map<String, String> params, Map<String, String> headers, String body)
            throws IOException {
        execute(url, params, headers, body, TIMEOUT);
    }

    /**
     * Throws a RuntimeException when the report fails.
     */
    public static void sendWithTimeout(String url, Map<String, String> headers, Map<String, String> params,
                                       String body, int timeoutMs) {
        try {
            execute(url, params, headers, body, timeoutMs);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String execute(String url, Map<String, String> params, Map<String, String> headers, String body,
                          int timeoutMs) throws IOException {
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http code " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
