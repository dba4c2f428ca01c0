package com.daldevel.processor.def.service;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * A UDP packet of the app: JSON {"tag", "type", "port", "count"}.
 */
public class UdpMessage {

    public static final String TYPE_ALIVE = "alive";

    private final JSONObject body;

    private UdpMessage(JSONObject body) {
        this.body = body;
    }

    /**
     * The alive announcement: the sender's tag, the web server port, and the count of packets.
     */
    public static JSONObject alive(String tag, int port, int n) {
        JSONObject body = new JSONObject();
        try {
            body.put("tag", tag);
            body.put("type", TYPE_ALIVE);
            body.put("port", port);
            body.put("count", n);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    public static UdpMessage from(JSONObject body) {
        return new UdpMessage(body);
    }

    /**
     * Null for bytes that are not a message of the app.
     */
    public static UdpMessage parse(byte[] data, int length) {
        try {
            return new UdpMessage(new JSONObject(new String(data, 0, length, Charset.forName("UTF-8"))));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTag() {
        return body.optString("tag");
    }

    public String getType() {
        return body.optString("type");
    }

    public int getPort() {
        return body.optInt("port");
    }

    public byte[] toBytes() {
        return body.toString().getBytes(Charset.forName("UTF-8"));
    }
}
