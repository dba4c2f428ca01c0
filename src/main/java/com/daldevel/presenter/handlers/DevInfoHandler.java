package com.daldevel.presenter.handlers;

import android.os.Build;

import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * "dev_info": this device as peers show it, GET /dev_info, JSON {"name", "model", "display",
 * "portrait"}.
 */
public class DevInfoHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        JSONObject info = new JSONObject();
        try {
            info.put("name", DeviceInfoHelper.getInstance().getDeviceName());
            info.put("model", Build.MODEL);
            info.put("display", DeviceInfoHelper.getInstance().isDisplay());
            info.put("portrait", "/portrait");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendText(response, 200, "application/json; charset=utf-8", info.toString());
    }
}
