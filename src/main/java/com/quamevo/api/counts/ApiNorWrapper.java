package com.quamevo.api.counts;

import android.content.Context;

import com.quamevo.api.ApiNorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The counting API over HTTP: each report is a GET on the API host, its answer ignored.
 */
public class ApiNorWrapper implements IApiWrapper {

    private final Context context;

    public ApiNorWrapper(Context context) {
        this.context = context;
    }

    @Override
    public void doReport(String key, String descP, String tag, String descE) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        map.put("key", key);
        map.put("point", descP);
        map.put("tag", tag);
        map.put("event", descE);
        ApiNorHelper.fetch("/counts/report", map, Object.class, null);
    }
}
