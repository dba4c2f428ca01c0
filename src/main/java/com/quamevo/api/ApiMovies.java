package com.quamevo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quamevo.api.common.ADDNative;
import com.quamevo.api.moives.MVITAdvert;
import com.quamevo.api.moives.MVITVideo;
import com.quamevo.api.moives.MVItem;
import com.quamevo.api.moives.MVTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Movies facade over HTTP. A movie list holds videos (type 1) and adverts (type 0, the advert
 * under "advert").
 */
final class ApiMovies implements IApiMovies {

    private final Context context;

    ApiMovies(Context context) {
        this.context = context;
    }

    @Override
    public void fetchMVTabs(Callback<List<MVTab>> callback) {
        ApiNorHelper.fetch("/movies/tabs", params(), new TypeToken<List<MVTab>>() {
        }.getType(), callback);
    }

    @Override
    public void fetchMVMovies(String tabId, String lastId, final Callback<List<MVItem>> callback) {
        Map<String, String> params = params();
        params.put("tab", tabId);
        params.put("last", lastId);
        ApiNorHelper.fetch("/movies/list", params, JsonArray.class, new Callback<JsonArray>() {
            @Override
            public void onFinish(boolean success, JsonArray data, APIError error, Object tag) {
                if (callback == null) {
                    return;
                }
                if (!success) {
                    callback.onFinish(false, null, error, tag);
                    return;
                }
                Gson gson = new Gson();
                List<MVItem> items = new ArrayList<>();
                for (JsonElement e : data) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("type") && o.get("type").getAsInt() == 0) {
                        MVITAdvert advert = new MVITAdvert();
                        advert.mADData = gson.fromJson(o.get("advert"), ADDNative.class);
                        items.add(advert);
                    } else {
                        items.add(gson.fromJson(o, MVITVideo.class));
                    }
                }
                callback.onFinish(true, items, null, tag);
            }
        });
    }

    @Override
    public void fetchMVUrl(String url, Callback<String> callback) {
        ApiNorHelper.fetch(url, null, String.class, callback);
    }

    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        return map;
    }
}
