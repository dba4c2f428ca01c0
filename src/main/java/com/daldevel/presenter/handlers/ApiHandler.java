package com.daldevel.presenter.handlers;

import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;
import com.daldevel.processor.server.WebShareServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * "API": the shared files for a peer, GET /API, JSON {"files":[{"category", "name", "size",
 * "type", "url", "thumb"}]}; the urls go to the "file" and "thumb" handlers.
 */
public class ApiHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        String serverUrl = WebShareServer.getInstance().getServerUrl();
        JSONArray files = new JSONArray();
        WebShareHandler share = (WebShareHandler) WebShareServer.getInstance().getHandler("WEB_SHARE");
        JSONObject body = new JSONObject();
        try {
            if (share != null) {
                for (Map.Entry<Integer, Collection<FileBean>> entry : share.getConfig().entrySet()) {
                    for (FileBean bean : entry.getValue()) {
                        JSONObject file = new JSONObject();
                        file.put("category", entry.getKey());
                        file.put("name", bean.getFile_name());
                        file.put("size", bean.getFile_size());
                        file.put("type", bean.getFile_type());
                        file.put("url", FileHandler.buildUrl(serverUrl, bean.getFile_url(), bean.getFile_type()));
                        file.put("thumb", ThumbHandler.buildUrl(serverUrl, bean.getFile_url()));
                        files.put(file);
                    }
                }
            }
            body.put("files", files);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendText(response, 200, "application/json; charset=utf-8", body.toString());
    }
}
