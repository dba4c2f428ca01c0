package com.daldevel.processor.server;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One parsed HTTP/1.x request. Header names are kept in lower case; the body is read from
 * getBody, Content-Length bytes at most.
 */
public class HttpRequest {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final InputStream body;
    private final String remoteAddress;

    public HttpRequest(String method, String target, Map<String, String> headers, InputStream body, String remoteAddress) {
        this.method = method;
        int q = target.indexOf('?');
        this.path = decode(q >= 0 ? target.substring(0, q) : target);
        this.params = parseQuery(q >= 0 ? target.substring(q + 1) : "");
        this.headers = headers;
        this.body = body;
        this.remoteAddress = remoteAddress;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq >= 0 ? pair.substring(0, eq) : pair), eq >= 0 ? decode(pair.substring(eq + 1)) : "");
        }
        return params;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getHeader(String name) {
        return headers.get(name.toLowerCase(Locale.US));
    }

    public long getContentLength() {
        String length = getHeader("content-length");
        try {
            return length == null ? 0 : Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public InputStream getBody() {
        return body;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }
}
