/*
 * Turns the server's JSON reply into a BzyAdResponse. fromJson descends to the "cnf" object and
 * then its "bzy" object, and hands that to fromJsonObject. fromJsonObject fills the calendar,
 * weather and day-notice beans and passes the "actions" and "list" arrays to the private parse
 * helpers. parseAdItems reads each ad through one of two key sets, chosen by interaction_type, and
 * uses parseStringList for report URL lists and parseFirstString for the image. The helpers return
 * null rather than an empty collection, so callers must null-check actions, adItems and every
 * report list.
 */
package com.daldevel.universe.omb.adbean;

import android.text.TextUtils;

import com.daldevel.universe.server.UrlUtil;
import com.branebex.gdtsdk.response.ActionItem;
import com.daldevel.universe.omb.log.Log2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BzyAdResponse {
    public String slotId;
    /**
     * Both calendar fields are filled from the same five keys (ncd, lcd, week, content1,
     * content2), one from "calendar_history" and one from "calendar_alarm"; neither is null after
     * fromJsonObject returns.
     */
    public CalendarBean calendarHistory;
    public CalendarBean calendarAlarm;
    public WeatherBean weather;
    public DayNoticeBean dayNotice;
    /**
     * Holds one ActionItem per "actions" element in array order, so poll() yields the first
     * element; null when the array is absent or empty.
     */
    public Queue<ActionItem> actions;
    /**
     * Null, never an empty list, when "list" is absent or has no elements.
     */
    public List<AdItem> adItems;
    /**
     * The whole string passed to fromJson, including the outer "cnf" wrapper, not only the "bzy"
     * object.
     */
    public String rawJson;

    /**
     * Returns null instead of throwing. Any failure is logged and swallowed, such as malformed
     * JSON, a missing "cnf", "bzy" or "ysid", or a non-object element in "actions" or "list".
     */
    public static BzyAdResponse fromJson(String jsonStr) {
        BzyAdResponse bzyRawResponse = null;
        try {
            bzyRawResponse = fromJsonObject(new JSONObject(jsonStr).getJSONObject("cnf").getJSONObject("bzy"), jsonStr);
        } catch (Throwable e) {
            Log2.log("fromJson is wrong, e = " + e);
            e.printStackTrace();
        }
        return bzyRawResponse;
    }

    /**
     * Throws JSONException when "ysid" is missing; every other section is optional.
     */
    public static BzyAdResponse fromJsonObject(JSONObject bzyJson, String jsonStr) throws JSONException {
        BzyAdResponse bzyRawResponse = new BzyAdResponse();
        bzyRawResponse.slotId = bzyJson.getString("ysid");

        // The bean is created before the key is checked. An absent section leaves a bean whose
        // fields are all null, while a present section with a missing key stores the empty string
        // that optString returns.
        bzyRawResponse.calendarHistory = new CalendarBean();
        JSONObject calendarHistory = bzyJson.optJSONObject("calendar_history");
        if (calendarHistory != null) {
            bzyRawResponse.calendarHistory.setNextCalendarDate(calendarHistory.optString("ncd"));
            bzyRawResponse.calendarHistory.setLastCalendarDate(calendarHistory.optString("lcd"));
            bzyRawResponse.calendarHistory.setWeek(calendarHistory.optString("week"));
            bzyRawResponse.calendarHistory.setPrimaryContent(calendarHistory.optString("content1"));
            bzyRawResponse.calendarHistory.setSecondaryContent(calendarHistory.optString("content2"));
        }

        // Same five keys as calendar_history, read from the calendar_alarm object.
        bzyRawResponse.calendarAlarm = new CalendarBean();
        JSONObject calendarAlarm = bzyJson.optJSONObject("calendar_alarm");
        if (calendarAlarm != null) {
            bzyRawResponse.calendarAlarm.setNextCalendarDate(calendarAlarm.optString("ncd"));
            bzyRawResponse.calendarAlarm.setLastCalendarDate(calendarAlarm.optString("lcd"));
            bzyRawResponse.calendarAlarm.setWeek(calendarAlarm.optString("week"));
            bzyRawResponse.calendarAlarm.setPrimaryContent(calendarAlarm.optString("content1"));
            bzyRawResponse.calendarAlarm.setSecondaryContent(calendarAlarm.optString("content2"));
        }

        bzyRawResponse.weather = new WeatherBean();
        // tem1 feeds the high temperature and tem2 the low one; every weather value is kept as a
        // string, with no numeric parsing.
        JSONObject weather = bzyJson.optJSONObject("weather");
        if (weather != null) {
            bzyRawResponse.weather.setDistance(weather.optString("distance"));
            bzyRawResponse.weather.setTemperatureLow(weather.optString("tem2"));
            bzyRawResponse.weather.setWindState(weather.optString("wind_state"));
            bzyRawResponse.weather.setTemperatureHigh(weather.optString("tem1"));
            bzyRawResponse.weather.setTimeAt(weather.optString("time_at"));
            bzyRawResponse.weather.setCurrentTemperature(weather.optString("tem_now"));
            bzyRawResponse.weather.setUpdatedAt(weather.optString("updated_at"));
            bzyRawResponse.weather.setHumidity(weather.optString("humidity"));
            bzyRawResponse.weather.setStateDetailed(weather.optString("state_detailed"));
            bzyRawResponse.weather.setPinyinCity(weather.optString("py_city"));
            bzyRawResponse.weather.setPinyinProvince(weather.optString("py_province"));
            bzyRawResponse.weather.setCityName(weather.optString("city_name"));
            bzyRawResponse.weather.setCreatedAt(weather.optString("created_at"));
            bzyRawResponse.weather.setCityCode(weather.optString("city_code"));
            bzyRawResponse.weather.setProvinceName(weather.optString("province_name"));
            bzyRawResponse.weather.setTimeNow(weather.optString("timeNow"));
        }

        // Like the other beans, created even when day_notice is absent, leaving notice null.
        bzyRawResponse.dayNotice = new DayNoticeBean();
        JSONObject dayNotice = bzyJson.optJSONObject("day_notice");
        if (dayNotice != null) {
            bzyRawResponse.dayNotice.setNotice(dayNotice.optString("notice"));
        }

        // Both helpers return null for a missing or empty array, so these fields may be null even
        // after a successful parse.
        bzyRawResponse.actions = parseActions(bzyJson.optJSONArray("actions"));
        bzyRawResponse.adItems = parseAdItems(bzyJson.optJSONArray("list"));

        bzyRawResponse.rawJson = jsonStr;
        return bzyRawResponse;
    }

    /**
     * Builds one AdItem per array element, keeping order. Each element must be a JSON object,
     * because its toString() is called without a null check; otherwise the call throws and
     * fromJson returns null.
     */
    private synchronized static List<AdItem> parseAdItems(JSONArray array) {
        if (array == null || array.length() == 0) return null;
        Log2.log("array.length() = " + array.length());

        List<AdItem> adList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AdItem aditem = new AdItem();
            JSONObject adJson = array.optJSONObject(i);
            // The element's full JSON is stored as well, so keys not copied into named fields
            // below are still kept on the item.
            aditem.setDataJson(adJson.toString());
            aditem.setInteractionType(adJson.optString("interaction_type"));
            Log2.log("type = " + aditem.getInteractionType());
            // TextUtils.equals tolerates null, and a missing interaction_type reads as "", so any
            // value other than exactly "market_app" takes the second key set.
            if (TextUtils.equals("market_app", aditem.getInteractionType())) {
                Log2.log("market_app = interactionType");
                aditem.setMarket_appId(array.optJSONObject(i).optString("appid"));
                aditem.setMarket_iconUrl(array.optJSONObject(i).optString("icon"));
                aditem.setMarket_appName(array.optJSONObject(i).optString("appname"));
                aditem.setMarket_apk(array.optJSONObject(i).optString("apk"));
                aditem.setMarket_size(array.optJSONObject(i).optLong("size"));
                aditem.setMarket_vc(array.optJSONObject(i).optInt("versioncode"));
                aditem.setMarket_vn(array.optJSONObject(i).optString("versionname"));
                aditem.setMarket_os(array.optJSONObject(i).optInt("os"));
                aditem.setDownUrl(array.optJSONObject(i).optString("href_download"));

                //兼容性，部分downcount字段是字符串，部分是long型
                if (!UrlUtil.isNumeric(array.optJSONObject(i).optString("downcount"))) {//字符串
                    // When UrlUtil.isNumeric rejects the text, it is kept verbatim as the display
                    // download count.
                    aditem.setMarket_downcount(array.optJSONObject(i).optString("downcount"));
                } else {//long型
                    try {
                        // A numeric string such as "12345" becomes 12345L in the market count. If
                        // Long.valueOf still fails, for example for digits beyond Long.MAX_VALUE,
                        // the count is left unset and parsing continues.
                        aditem.setMarket_count(Long.valueOf(array.optJSONObject(i).optString("downcount")));
                    } catch (Exception e) {
                        //do nothing
                    }
                }

                aditem.setMarket_developer(array.optJSONObject(i).optString("developer"));
                // The common title, description and icon are copied from the market keys (appname,
                // description, icon), so the common getters carry values for both ad kinds.
                aditem.setTitle(array.optJSONObject(i).optString("appname"));
                aditem.setDesc(array.optJSONObject(i).optString("description"));
                aditem.setIconImg(array.optJSONObject(i).optString("icon"));
                //其他通用
                aditem.setShowReport(parseStringList(array.optJSONObject(i).optJSONArray("rpt_ss")));
                aditem.setDownReport(parseStringList(array.optJSONObject(i).optJSONArray("rpt_cd")));
                aditem.setDownSuccessReport(parseStringList(array.optJSONObject(i).optJSONArray("rpt_dc")));
                aditem.setInstallSuccessReport(parseStringList(array.optJSONObject(i).optJSONArray("rpt_ic")));
                aditem.setActivateReport(parseStringList(array.optJSONObject(i).optJSONArray("rpt_ac")));
            } else {
                Log2.log("market_app != interactionType");
                // Non-market ads read a different key set, including the sdk_* fields and more
                // report lists.
                aditem.setTitle(array.optJSONObject(i).optString("title"));
                aditem.setDesc(array.optJSONObject(i).optString("desc"));
                aditem.setDownUrl(array.optJSONObject(i).optString("down_url"));
                aditem.setDplnk(array.optJSONObject(i).optString("dplnk"));
                aditem.setIconImg(array.optJSONObject(i).optString("icon_img"));
                // Only the first entry of ad_img is kept; the value is null when the array is
                // missing or empty.
                aditem.setAdImg(parseFirstString(array.optJSONObject(i).optJSONArray("ad_img")));
                aditem.setWidth(array.optJSONObject(i).optInt("w"));
                aditem.setHeight(array.optJSONObject(i).optInt("h"));
                aditem.setlMyAppId(array.optJSONObject(i).optString("l_myappid"));
                aditem.setlAppId(array.optJSONObject(i).optString("l_appid"));
                aditem.setlWeb(array.optJSONObject(i).optString("l_web"));
                aditem.setFo(array.optJSONObject(i).optBoolean("fo"));
                aditem.setSdkCo(array.optJSONObject(i).optString("sdk_co"));
                aditem.setSdkAppid(array.optJSONObject(i).optString("sdk_appid"));
                aditem.setSdkPosId(array.optJSONObject(i).optString("sdk_posid"));
                // s_dur falls back to 5 * 1000 = 5000 when absent or not a number.
                aditem.setDur(array.optJSONObject(i).optInt("s_dur", 5 * 1000));
                aditem.setReqid(array.optJSONObject(i).optString("reqid"));
                // vsb defaults to true, unlike bb_area and rtp1 below, which default to false.
                aditem.setVsb(array.optJSONObject(i).optBoolean("vsb", true));
                //rtp1、bbarea、ci、is_act[是否标记为act,0-不标为act,1-标act，default:1]
                aditem.setBbArea(array.optJSONObject(i).optBoolean("bb_area", false));
                aditem.setRtp1(array.optJSONObject(i).optBoolean("rtp1", false));
                // ia defaults to 0 and ci to 1 when absent.
                aditem.setIa(array.optJSONObject(i).optInt("ia", 0));
                aditem.setCi(array.optJSONObject(i).optInt("ci", 1));
                aditem.setIsAct(array.optJSONObject(i).optInt("is_act", 1));

                aditem.setShowReport(parseStringList(array.optJSONObject(i).optJSONArray("s_rpt")));
                aditem.setClickReport(parseStringList(array.optJSONObject(i).optJSONArray("c_rpt")));
                aditem.setDownReport(parseStringList(array.optJSONObject(i).optJSONArray("d_rpt")));
                aditem.setDownSuccessReport(parseStringList(array.optJSONObject(i).optJSONArray("dc_rpt")));
                aditem.setInstallSuccessReport(parseStringList(array.optJSONObject(i).optJSONArray("i_rpt")));
                aditem.setActivateReport(parseStringList(array.optJSONObject(i).optJSONArray("a_rpt")));
                aditem.setDplnkReport(parseStringList(array.optJSONObject(i).optJSONArray("dp_rpt")));
                aditem.setSuccReport(parseStringList(array.optJSONObject(i).optJSONArray("succ_rpt")));
                JSONObject cAction = array.optJSONObject(i).optJSONObject("c_action");
                // c_Action is created for every non-market ad, so it is non-null even without a
                // "c_action" object; only posid is read from it.
                aditem.c_Action = new AdItem.CAction();
                if (cAction != null) {
                    Log2.log("BzyRawResponse getAdListFromJsonArray: c_action != null");
                    aditem.c_Action.posid = cAction.optString("posid");
                }
            }

            adList.add(aditem);
        }
        return adList;
    }

    //解析数组类型报告地址文件
    private synchronized static List<String> parseStringList(JSONArray rptArray) {
        // Shared by every report-list key. It returns null, never an empty list, so a missing key
        // and an empty array look the same to callers; entries keep array order.
        if (rptArray == null || rptArray.length() == 0) return null;
        List<String> rptList = new ArrayList<>();
        for (int i = 0; i < rptArray.length(); i++) {
            rptList.add(rptArray.optString(i));
        }
        return rptList;
    }

    /**
     * The LinkedList keeps the array order, with offer() appending to the tail. Each element must
     * be a JSON object, or reading posid throws.
     */
    private synchronized static Queue<ActionItem> parseActions(JSONArray actionJson) {
        if (actionJson == null || actionJson.length() == 0) return null;
        Queue<ActionItem> acList = new LinkedList<>();
        for (int i = 0; i < actionJson.length(); i++) {
            ActionItem actionItem = new ActionItem();
            actionItem.setPosid(actionJson.optJSONObject(i).optString("posid"));
            acList.offer(actionItem);
        }
        return acList;
    }

    /**
     * Returns the first string, or null when the array is missing or empty.
     */
    private static String parseFirstString(JSONArray adImageJson) {
        String[] urls = parseStringArray(adImageJson);
        return urls == null || urls.length == 0 ? null : urls[0];
    }

    /**
     * Copies every element as a string into an array sized to the JSON array; returns null for
     * missing or empty input, which parseFirstString relies on.
     */
    private synchronized static String[] parseStringArray(JSONArray array) {
        if (array == null || array.length() == 0) return null;
        String[] adUrls = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            adUrls[i] = array.optString(i);
        }
        return adUrls;
    }
}
