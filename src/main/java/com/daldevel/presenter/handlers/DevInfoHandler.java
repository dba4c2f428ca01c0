package com.daldevel.presenter.handlers;

import android.os.Build;

import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.server.WebShareServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * "dev_info": this device as peers show it, GET /dev_info, JSON {"name", "model", "display",
 * "portrait"}.
 */
public class DevInfoHandler extends BaseHandler {

    @Override
    public void handle(WebShareServer.Request request, WebShareServer.Response response) throws IOException {
        JSONObject info = new JSONObject();
        try {
            info.put("name", DeviceInfoHelper.getInstance().getDeviceName());
            info.put("model", Build.MODEL);
            info.put("display", DeviceInfoHelper.getInstance().isDisplay());
            info.put("portrait", "/portrait");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.sendText(200, "application/json; charset=utf-8", info.toString());
    }
}
