package com.daldevel.presenter.mildoperate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.google.gson.Gson;

/**
 * Keeps the last operate config and the local show rules: a position is shown when the saved
 * config holds it, at most once a day.
 */
public class MildOperateManager {
    private static final String PREFS = "mild_operate";
    private static final String KEY_CONFIG = "config";
    private static final MildOperateManager INSTANCE = new MildOperateManager();

    public static MildOperateManager getmInstance() {
        return INSTANCE;
    }

    private MildOperateManager() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    public synchronized void safeSaveMildOperateConfigInfo(MildOperateConfigInfo info, Context context) {
        if (info == null) {
            return;
        }
        try {
            prefs(context).edit().putString(KEY_CONFIG, new Gson().toJson(info)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized MildOperateConfigInfo getMildOperateConfigInfo(Context context) {
        try {
            return new Gson().fromJson(prefs(context).getString(KEY_CONFIG, null), MildOperateConfigInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean ShouldShow(Context context, String posKey) {
        MildOperateConfigInfo info = getMildOperateConfigInfo(context);
        if (info == null || info.getOperateinfo() == null || !info.getOperateinfo().containsKey(posKey)) {
            return false;
        }
        return prefs(context).getInt(posKey + "_" + today(), 0) < 1;
    }

    public synchronized void putShowCount(Context context, String posKey) {
        String key = posKey + "_" + today();
        prefs(context).edit().putInt(key, prefs(context).getInt(key, 0) + 1).apply();
    }
}
