package com.quamevo.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP of the quamevo API: GETs to the API host, JSON bodies read with Gson, answers handed to the
 * main thread.
 */
public final class ApiNorHelper {

    /** Host of the quamevo API servers. */
    public static final String BASE_URL = "http://api.quamevo.example";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private ApiNorHelper() {
    }

    private static Request build(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    /**
     * Fire-and-forget GET; the properties go along as headers.
     */
    public static void doGet(String url, Map<String, String> properties) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (Api.LOG) {
                    Log.w("DB_API_SANT", "report failed: " + e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * GETs path on the API host (or a full URL) and reads the body as type; the callback runs on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static <T> void fetch(String path, Map<String, String> params, final Type type, final Callback<T> callback) {
        String url = path.startsWith("http") ? path : BASE_URL + path;
        CLIENT.newCall(build(url, params)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null, new APIError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, false, null, new APIError(response.code(), response.message()));
                        return;
                    }
                    String body = response.body().string();
                    T data = type == String.class ? (T) body : GSON.<T>fromJson(body, type);
                    deliver(callback, data != null, data, data != null ? null : new APIError(response.code(), "empty"));
                } catch (Exception e) {
                    deliver(callback, false, null, new APIError(response.code(), String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The same GET on the calling thread; null when it fails.
     */
    public static <T> T fetchSync(String path, Map<String, String> params, Type type) {
        try (Response response = CLIENT.newCall(build(BASE_URL + path, params)).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return GSON.fromJson(response.body().string(), type);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> void deliver(final Callback<T> callback, final boolean success, final T data, final APIError error) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(success, data, error, null);
            }
        });
    }
}
