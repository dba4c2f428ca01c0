package com.branebex.gdtsdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "2.0" sdk_dgfly payload: one ad of one company with its reports, plus the weather, calendar and day notice of
 * the US / WiFi pages. {@link #parse} gives null for a "3.0" payload ({"cnf":...}), which BzyResponse reads, and for
 * null or bad input.
 */
public class AdConfig {
    public String company;
    public String appId;
    public String posId;
    public List<String> successReports;
    public List<String> startReports;
    public List<String> clickReports;
    /**
     * Milliseconds the ad stays up.
     */
    public long showDuration;
    /**
     * Whether the big image is clickable.
     */
    public boolean bbArea;
    /**
     * "in" (plugged in) or "out" (unplugged).
     */
    public String showType;
    public Weather weather = new Weather();
    public Calendar calendar = new Calendar();
    public DayNotice dayNotice = new DayNotice();

    public static class Weather {
        public String temNow;
        public String stateDetailed;
    }

    public static class Calendar {
        public String ncd;
        public String week;
        public String lcd;
    }

    public static class DayNotice {
        public String text;
    }

    public static AdConfig parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("cnf") || !object.has("company")) {
                return null;
            }
            AdConfig config = new AdConfig();
            config.company = object.optString("company");
            config.appId = object.optString("app_id");
            config.posId = object.optString("pos_id");
            config.successReports = toList(object.optJSONArray("success_reports"));
            config.startReports = toList(object.optJSONArray("start_reports"));
            config.clickReports = toList(object.optJSONArray("click_reports"));
            config.showDuration = object.optLong("show_duration");
            config.bbArea = object.optBoolean("bb_area");
            config.showType = object.optString("show_type");
            JSONObject weather = object.optJSONObject("weather");
            if (weather != null) {
                config.weather.temNow = weather.optString("tem_now");
                config.weather.stateDetailed = weather.optString("state_detailed");
            }
            JSONObject calendar = object.optJSONObject("calendar");
            if (calendar != null) {
                config.calendar.ncd = calendar.optString("ncd");
                config.calendar.week = calendar.optString("week");
                config.calendar.lcd = calendar.optString("lcd");
            }
            JSONObject dayNotice = object.optJSONObject("day_notice");
            if (dayNotice != null) {
                config.dayNotice.text = dayNotice.optString("text");
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
