package com.daldevel.presenter.handlers;

import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.server.HttpHandler;
import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common part of the web server's handlers: the listeners told of each file sent or received,
 * and the file streaming with progress.
 */
public abstract class BaseHandler implements HttpHandler {

    protected final List<WebShareHandler.WebShareListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(WebShareHandler.WebShareListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WebShareHandler.WebShareListener listener) {
        listeners.remove(listener);
    }

    protected static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    protected static void sendText(HttpResponse response, int status, String contentType, String text) throws IOException {
        response.setStatus(status, status == 200 ? "OK" : status == 400 ? "Bad Request" : "Not Found");
        response.setContentType(contentType);
        response.send(text);
    }

    /**
     * The body stream of an answer of the given length.
     */
    protected static OutputStream body(HttpResponse response, long length) throws IOException {
        response.setHeader("Content-Length", String.valueOf(length));
        return response.getOutputStream();
    }

    protected static Client clientOf(HttpRequest request) {
        return new Client(request.getRemoteAddress(), request.getRemoteAddress());
    }

    /**
     * Streams the file to the response, telling the listeners its start, progress in percent and
     * errors.
     */
    protected void sendFile(HttpRequest request, HttpResponse response, File file) throws IOException {
        FileBean bean = FileBean.fromFile(file);
        if (bean == null || !file.isFile()) {
            sendText(response, 404, "text/plain", "not found");
            return;
        }
        Client client = clientOf(request);
        long size = file.length();
        for (WebShareHandler.WebShareListener l : listeners) {
            l.onFileStart(client, bean);
        }
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + encode(file.getName()).replace("+", "%20"));
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            OutputStream out = body(response, size);
            copy(client, bean, in, out, size);
            out.flush();
        } catch (IOException e) {
            for (WebShareHandler.WebShareListener l : listeners) {
                l.onFileError(client, e);
            }
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Copies size bytes (or up to the end when size is -1), reporting each new percent.
     */
    protected void copy(Client client, FileBean bean, InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long done = 0;
        int lastPercent = -1;
        int n;
        while ((size < 0 || done < size)
                && (n = in.read(buffer, 0, size < 0 ? buffer.length : (int) Math.min(buffer.length, size - done))) != -1) {
            out.write(buffer, 0, n);
            done += n;
            int percent = size > 0 ? (int) (done * 100 / size) : 0;
            if (percent != lastPercent) {
                lastPercent = percent;
                for (WebShareHandler.WebShareListener l : listeners) {
                    l.onFileProgress(client, bean, percent, size < 0 ? done : size);
                }
            }
        }
        if (size == 0) {
            for (WebShareHandler.WebShareListener l : listeners) {
                l.onFileProgress(client, bean, 100, 0);
            }
        }
    }
}
