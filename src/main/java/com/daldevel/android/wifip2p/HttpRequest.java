package com.daldevel.android.wifip2p;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * A GET request queued on the Application's Volley queue under a tag, so it can be cancelled with
 * Application.cancelRequests(tag).
 */
public class HttpRequest {

    private final String tag;
    private String url;

    public HttpRequest(String tag) {
        this.tag = tag;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public void execute(VersionCheckListener listener) {
        Request request = new StringRequest(Request.Method.GET, url, listener, listener);
        request.setTag(tag);
        Application.getInstance().getRequestQueue().add(request);
    }
}
