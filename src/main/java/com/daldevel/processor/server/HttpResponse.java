package com.daldevel.processor.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to one request. Status and headers go out with the first body write (send, sendFile
 * or getOutputStream); a handler that writes nothing gets an empty 200 answer.
 */
public class HttpResponse {

    private final OutputStream out;
    private int status = 200;
    private String reason = "OK";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean committed;

    public HttpResponse(OutputStream out) {
        this.out = out;
    }

    public void setStatus(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setContentType(String type) {
        setHeader("Content-Type", type);
    }

    private void commit(long length) throws IOException {
        if (committed) {
            return;
        }
        committed = true;
        if (length >= 0) {
            headers.put("Content-Length", String.valueOf(length));
        }
        headers.put("Connection", "close");
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(Charset.forName("ISO-8859-1")));
    }

    public void send(String text) throws IOException {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        if (!headers.containsKey("Content-Type")) {
            setContentType("text/plain; charset=utf-8");
        }
        commit(bytes.length);
        out.write(bytes);
        out.flush();
    }

    public void sendFile(File file, String contentType) throws IOException {
        setContentType(contentType);
        commit(file.length());
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }

    /**
     * The raw body stream; the length is unknown, so the connection's close ends the body.
     */
    public OutputStream getOutputStream() throws IOException {
        commit(-1);
        return out;
    }

    public void sendError(int status, String reason) throws IOException {
        setStatus(status, reason);
        send(status + " " + reason);
    }

    public boolean isCommitted() {
        return committed;
    }
}
