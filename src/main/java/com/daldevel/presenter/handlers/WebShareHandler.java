package com.daldevel.presenter.handlers;

import android.text.TextUtils;

import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * "WEB_SHARE": what a browser gets. GET / (or /WEB_SHARE) is the share page: the selected files
 * by category, each a link to GET /WEB_SHARE/file?path=PATH, and a form that sends a file to
 * "recv". Only the files of the config can be fetched. The listeners hear of each new browser and
 * of each file it fetches.
 */
public class WebShareHandler extends BaseHandler {

    public interface WebShareListener {
        void onFileStart(Client client, FileBean fileBean);

        void onFileProgress(Client client, FileBean fileBean, int progress, long fileSize);

        void onFileError(Client client, Exception e);

        void onClientConnected(Client client);
    }

    private static final String[] CATEGORY_NAMES = {"Apps", "Photos", "Music", "Videos", "Files", "Files", "Settings"};

    private volatile Map<Integer, Collection<FileBean>> config = Collections.emptyMap();
    private final Set<String> clients = Collections.synchronizedSet(new HashSet<String>());

    /** A new share: its files, and every browser counts as new again. */
    public void setConfig(Map<Integer, Collection<FileBean>> config) {
        clients.clear();
        this.config = config == null ? Collections.<Integer, Collection<FileBean>>emptyMap()
                : new TreeMap<>(config);
    }

    public Map<Integer, Collection<FileBean>> getConfig() {
        return config;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        String path = request.getPath();
        if (clients.add(request.getRemoteAddress())) {
            Client client = clientOf(request);
            for (WebShareListener l : listeners) {
                l.onClientConnected(client);
            }
        }
        if (path != null && path.endsWith("/file")) {
            String filePath = request.getParam("path");
            if (filePath == null || !isShared(filePath)) {
                sendText(response, 404, "text/plain", "not found");
                return;
            }
            sendFile(request, response, new File(filePath));
        } else {
            sendText(response, 200, "text/html; charset=utf-8", page());
        }
    }

    private boolean isShared(String path) {
        for (Collection<FileBean> beans : config.values()) {
            for (FileBean bean : beans) {
                if (path.equals(bean.getFile_url())) {
                    return true;
                }
            }
        }
        return false;
    }

    private String page() {
        String name = escape(DeviceInfoHelper.getInstance().getDeviceName());
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(name).append("</title></head><body>")
                .append("<h1>").append(name).append("</h1>");
        for (Map.Entry<Integer, Collection<FileBean>> entry : config.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            int category = entry.getKey();
            String title = category >= 0 && category < CATEGORY_NAMES.length ? CATEGORY_NAMES[category] : "Files";
            html.append("<h2>").append(title).append("</h2><ul>");
            for (FileBean bean : entry.getValue()) {
                html.append("<li><a href=\"/WEB_SHARE/file?path=").append(escape(encode(bean.getFile_url())))
                        .append("\" download>").append(escape(bean.getFile_name())).append("</a> ")
                        .append(escape(bean.getFile_size())).append("</li>");
            }
            html.append("</ul>");
        }
        html.append("<h2>Send a file</h2><input type=\"file\" id=\"f\"><button onclick=\"up()\">Send</button>")
                .append("<p id=\"s\"></p><script>function up(){var f=document.getElementById('f').files[0];")
                .append("if(!f)return;var x=new XMLHttpRequest();x.open('POST','/recv?name='+encodeURIComponent(f.name));")
                .append("x.upload.onprogress=function(e){document.getElementById('s').textContent=Math.round(e.loaded*100/e.total)+'%';};")
                .append("x.onload=function(){document.getElementById('s').textContent='Sent';};x.send(f);}</script>")
                .append("</body></html>");
        return html.toString();
    }

    private static String escape(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
