package com.daldevel.presenter.handlers;

import com.daldevel.processor.FileUtils;
import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "recv": a peer or a browser pushes one file, POST /recv?name=FILE_NAME with the file's bytes as
 * the body. The file lands in the download folder (FileUtils.getRootDir()); an existing name gets
 * a "(n)" suffix. Answers JSON {"result":0,"name":saved name}. A peer's FilePostService posts
 * instead the list it offers, JSON {"files":[{"name", "size", "url"}]} with no name: each file is
 * fetched from its url into the download folder, and the answer is {"result":0}.
 */
public class RecvHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        String name = request.getParam("name");
        if (name == null && "POST".equalsIgnoreCase(request.getMethod())) {
            fetchOffered(request);
            sendText(response, 200, "application/json; charset=utf-8", "{\"result\":0}");
            return;
        }
        if (name == null || name.length() == 0 || !"POST".equalsIgnoreCase(request.getMethod())) {
            sendText(response, 400, "application/json", "{\"result\":1}");
            return;
        }
        File dir = FileUtils.getRootDir();
        dir.mkdirs();
        File target = freeFile(dir, new File(name).getName());
        Client client = clientOf(request);
        // The file is created first: FileBean.fromFile gives null for a missing file.
        OutputStream out = new FileOutputStream(target);
        FileBean bean = FileBean.fromFile(target);
        for (WebShareHandler.WebShareListener l : listeners) {
            l.onFileStart(client, bean);
        }
        InputStream in = request.getBody();
        try {
            copy(client, bean, in, out, request.getContentLength());
        } catch (IOException e) {
            for (WebShareHandler.WebShareListener l : listeners) {
                l.onFileError(client, e);
            }
            throw e;
        } finally {
            out.close();
        }
        sendText(response, 200, "application/json; charset=utf-8",
                "{\"result\":0,\"name\":\"" + target.getName().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    }

    private void fetchOffered(HttpRequest request) throws IOException {
        byte[] body = new byte[(int) request.getContentLength()];
        new DataInputStream(request.getBody()).readFully(body);
        Client client = clientOf(request);
        try {
            JSONArray files = new JSONObject(new String(body, "UTF-8")).getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                File target = freeFile(FileUtils.getRootDir(), new File(file.getString("name")).getName());
                HttpURLConnection connection = (HttpURLConnection) new URL(file.getString("url")).openConnection();
                OutputStream out = new FileOutputStream(target);
                FileBean bean = FileBean.fromFile(target);
                for (WebShareHandler.WebShareListener l : listeners) {
                    l.onFileStart(client, bean);
                }
                try (InputStream in = connection.getInputStream()) {
                    copy(client, bean, in, out, file.optLong("size", -1));
                } catch (IOException e) {
                    for (WebShareHandler.WebShareListener l : listeners) {
                        l.onFileError(client, e);
                    }
                } finally {
                    out.close();
                    connection.disconnect();
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static File freeFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }
}
