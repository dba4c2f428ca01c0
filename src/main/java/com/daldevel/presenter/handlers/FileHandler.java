package com.daldevel.presenter.handlers;

import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * "file": a peer fetches one offered file, GET /file?path=PATH&type=POSTER_TYPE. Only a path
 * whose address buildUrl handed out is served.
 */
public class FileHandler extends BaseHandler {

    private static final Set<String> OFFERED = Collections.synchronizedSet(new HashSet<String>());

    public static String buildUrl(String serverUrl, String filePath, String posterType) {
        OFFERED.add(filePath);
        return serverUrl + "/file?path=" + encode(filePath) + "&type=" + encode(posterType == null ? "" : posterType);
    }

    static boolean isOffered(String path) {
        return OFFERED.contains(path);
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        String path = request.getParam("path");
        if (path == null) {
            sendText(response, 400, "text/plain", "no path");
            return;
        }
        if (!isOffered(path)) {
            sendText(response, 404, "text/plain", "not found");
            return;
        }
        sendFile(request, response, new File(path));
    }
}
