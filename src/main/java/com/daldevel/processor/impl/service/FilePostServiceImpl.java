package com.daldevel.processor.impl.service;

import com.daldevel.processor.def.service.FilePostService;
import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the peer the list of offered files: {"files": [{"name", "size", "type", "url", "thumb"}]}
 * to http://&lt;peer address&gt;/recv, the URLs coming from the UrlProvider.
 */
public class FilePostServiceImpl implements FilePostService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private UrlProvider urlProvider;

    @Override
    public void setUrlProvider(UrlProvider provider) {
        this.urlProvider = provider;
    }

    @Override
    public void postFiles(Client peer, Collection<FileBean> files, String posterType) throws Exception {
        JSONArray list = new JSONArray();
        for (FileBean file : files) {
            JSONObject entry = new JSONObject();
            entry.put("name", file.getFile_name());
            entry.put("size", new File(file.getFile_url()).length());
            entry.put("type", file.getFile_type());
            entry.put("url", urlProvider.getFileUrl(file, posterType));
            entry.put("thumb", urlProvider.getThumbUrl(file));
            list.put(entry);
        }
        JSONObject body = new JSONObject();
        body.put("files", list);
        Request request = new Request.Builder()
                .url("http://" + peer.getAddress() + "/recv")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("recv answered " + response.code());
            }
        }
    }
}
