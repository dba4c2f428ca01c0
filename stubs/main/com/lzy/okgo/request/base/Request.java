/* Stand-in for OkGo (com.lzy.okgo, not served): a small working replacement of the members the app calls; the HTTP is done by the served OkHttp 3.12. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/** One request: url, tag, params, headers; execute runs it on OkHttp and answers on the main thread. */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();
    private int retried;

    public Request(String url) {
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** isReplace (default true) keeps one value per key; the stand-in always does. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    protected abstract okhttp3.Request buildRequest(okhttp3.Request.Builder builder);

    private okhttp3.Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.tag(tag);
        return buildRequest(builder);
    }

    public void execute(final Callback<T> callback) {
        final android.os.Handler main = OkGo.getInstance().getDelivery();
        final okhttp3.Request request;
        try {
            request = build();
        } catch (final IllegalArgumentException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(e, null));
                    callback.onFinish();
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        enqueue(request, callback, main);
    }

    private void enqueue(final okhttp3.Request request, final Callback<T> callback, final android.os.Handler main) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried < OkGo.getInstance().getRetryCount()) {
                    retried++;
                    enqueue(request, callback, main);
                    return;
                }
                fail(e, null, callback, main);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(new IOException("HTTP " + response.code()), response, callback, main);
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    final Response<T> ok = Response.success(body, response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(ok);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    fail(t, response, callback, main);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(Throwable e, okhttp3.Response raw, final Callback<T> callback, android.os.Handler main) {
        final Response<T> error = Response.error(e, raw);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }
}
