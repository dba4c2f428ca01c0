package com.daldevel.presenter.handlers;

import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import java.io.File;
import java.io.IOException;

/**
 * "file": a peer fetches one offered file, GET /file?path=PATH&type=POSTER_TYPE.
 */
public class FileHandler extends BaseHandler {

    public static String buildUrl(String serverUrl, String filePath, String posterType) {
        return serverUrl + "/file?path=" + encode(filePath) + "&type=" + encode(posterType == null ? "" : posterType);
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        String path = request.getParam("path");
        if (path == null) {
            sendText(response, 400, "text/plain", "no path");
            return;
        }
        sendFile(request, response, new File(path));
    }
}
