/*
 * Turns a JSON response string into a BzyResponse by descending to cnf.bzy and copying its ysid,
 * two calendar blocks, weather, day notice, action queue and ad list into plain beans. fromJson is
 * the entry point: it rejects empty input, locates the bzy object and hands it to parseResponse.
 * parseResponse fills the bean fields and passes the arrays to parseActions, parseAdList,
 * parseStrings and firstString, each of which builds fresh collections from its argument and
 * shares no fields. Most lookups use opt methods, so absent keys fall back to defaults. The few
 * get calls turn a missing key into an exception, which fromJson converts to a null result.
 */
package com.branebex.gdtsdk.response;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BzyResponse {

    /**
     * Read with getString, so a bzy object without ysid aborts the whole parse.
     */
    public String ysId;
    /**
     * parseResponse creates all four beans even when their JSON object is absent, so they are
     * non-null after a successful parse and their fields simply stay null.
     */
    public CalendarBean calendarHistory;
    public CalendarBean calendarAlarm;
    public WeatherBean weather;
    public DayNoticeBean dayNotice;
    /**
     * The queue keeps the order of the actions array, so the first element comes out first. It is
     * null when the array is missing or empty, and the same holds for adList.
     */
    public java.util.Queue<ActionItem> actions;
    public java.util.List<AdItem2> adList;

    //原始的响应字符串
    public String rawResponse;


    /**
     * Returns null for null or empty input and for any failure while parsing, because every
     * Throwable is caught and only logged. For example, {"cnf":{}} fails at getJSONObject("bzy")
     * and yields null, while {"cnf":{"bzy":{"ysid":"x"}}} yields a response with empty beans and
     * null lists.
     */
    public static BzyResponse fromJson(String fetchData) {
        BzyResponse item = null;
        if (!TextUtils.isEmpty(fetchData)) {
            try {
                JSONObject jsonObject = new JSONObject(fetchData);
                // Replaces the root with the nested cnf.bzy object, and either level being missing
                // or not an object throws JSONException.
                jsonObject = jsonObject.getJSONObject("cnf").getJSONObject("bzy");
                // Passes the whole original string rather than just the bzy part, so rawResponse
                // keeps the outer wrapper.
                item = parseResponse(jsonObject, fetchData);
            } catch (Throwable e) {
                Log.e("wsj", "BzyRawResponse fromJson: fromJson is wrong, e = " + e);
            }
        }
        return item;
    }

    /**
     * Public and throwing, so a caller already holding the bzy object can skip fromJson but must
     * handle JSONException itself.
     */
    public static BzyResponse parseResponse(JSONObject jsonObject, String rawResponse) throws org.json.JSONException {
        BzyResponse response = new BzyResponse();

        // This is the only required key at this level: getString throws when ysid is absent,
        // whereas the other lookups here use opt methods.
        response.ysId = jsonObject.getString("ysid");
        // Both calendar blocks read the same five keys (ncd, lcd, week, content1, content2) and
        // are parsed identically; only the source object differs.
        response.calendarHistory = new CalendarBean();
        JSONObject calendar_history = jsonObject.optJSONObject("calendar_history");
        if (calendar_history != null) {
            response.calendarHistory.setNextDate(calendar_history.optString("ncd"));
            response.calendarHistory.setLastDate(calendar_history.optString("lcd"));
            response.calendarHistory.setWeek(calendar_history.optString("week"));
            response.calendarHistory.setFirstContent(calendar_history.optString("content1"));
            response.calendarHistory.setSecondContent(calendar_history.optString("content2"));
        }
        response.calendarAlarm = new CalendarBean();
        JSONObject calendar_alarm = jsonObject.optJSONObject("calendar_alarm");
        if (calendar_alarm != null) {
            response.calendarAlarm.setNextDate(calendar_alarm.optString("ncd"));
            response.calendarAlarm.setLastDate(calendar_alarm.optString("lcd"));
            response.calendarAlarm.setWeek(calendar_alarm.optString("week"));
            response.calendarAlarm.setFirstContent(calendar_alarm.optString("content1"));
            response.calendarAlarm.setSecondContent(calendar_alarm.optString("content2"));
        }
        // Weather keys are copied one to one as strings, including numeric-looking ones such as
        // tem_now, so no number parsing happens here.
        response.weather = new WeatherBean();
        JSONObject weather = jsonObject.optJSONObject("weather");
        if (weather != null) {
            response.weather.setDistance(weather.optString("distance"));
            response.weather.setTemp2(weather.optString("tem2"));
            response.weather.setWindState(weather.optString("wind_state"));
            response.weather.setTemp1(weather.optString("tem1"));
            response.weather.setTimeAt(weather.optString("time_at"));
            response.weather.setTempNow(weather.optString("tem_now"));
            response.weather.setUpdatedAt(weather.optString("updated_at"));
            response.weather.setHumidity(weather.optString("humidity"));
            response.weather.setStateDetailed(weather.optString("state_detailed"));
            response.weather.setPyCity(weather.optString("py_city"));
            response.weather.setPyProvince(weather.optString("py_province"));
            response.weather.setCityName(weather.optString("city_name"));
            response.weather.setCreatedAt(weather.optString("created_at"));
            response.weather.setCityCode(weather.optString("city_code"));
            response.weather.setProvinceName(weather.optString("province_name"));
            response.weather.setTimeNow(weather.optString("timeNow"));
        }
        response.dayNotice = new DayNoticeBean();
        JSONObject day_notice = jsonObject.optJSONObject("day_notice");
        if (day_notice != null) {
            response.dayNotice.setNotice(day_notice.optString("notice"));
        }
        // A missing or empty actions or list array leaves the matching field null, not an empty
        // collection.
        JSONArray jsonArray = jsonObject.optJSONArray("actions");
        response.actions = parseActions(jsonArray);
        JSONArray list = jsonObject.optJSONArray("list");
        response.adList = parseAdList(list);

        response.rawResponse = rawResponse;
        return response;
    }

    /**
     * Builds one AdItem2 per element in array order and calls optJSONObject(i) afresh for each
     * field. A non-object element makes optJSONObject return null and the next chained call throw,
     * which fromJson reports as a null response. This method, parseStrings, parseActions and
     * parseStringArray are static synchronized methods, so they lock on the BzyResponse class and
     * concurrent parses pass through them one at a time.
     */
    private synchronized static java.util.List<AdItem2> parseAdList(JSONArray array) {
        if (null == array || 0 == array.length()) {
            return null;
        }
        java.util.List<AdItem2> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AdItem2 item = new AdItem2();
            item.setInteractionType( array.optJSONObject( i ).optString( "interaction_type" ) );
            item.setTitle( array.optJSONObject( i ).optString( "title" ) );
            item.setDesc( array.optJSONObject( i ).optString( "desc" ) );
            item.setDownUrl( array.optJSONObject( i ).optString( "down_url" ) );
            item.setDplnk( array.optJSONObject( i ).optString( "dplnk" ) );
            item.setIconImg( array.optJSONObject( i ).optString( "icon_img" ) );
            item.setHc( array.optJSONObject( i ).optBoolean( "hc" ) );
            item.setPrize( array.optJSONObject( i ).optDouble( "get_prize" ) );
            item.setHavePrize( array.optJSONObject( i ).optDouble( "have_prize" ) );
            item.setCashPoint( array.optJSONObject( i ).optInt( "cash_point" ) );
            item.setMemo( array.optJSONObject( i ).optString( "memo" ) );

            // ad_img is an array, but only its first entry is kept. For example, ["a.png","b.png"]
            // gives "a.png", and a missing or empty array gives null.
            item.setAdImg( firstString( array.optJSONObject( i ).optJSONArray( "ad_img" ) ) );
            item.setWidth( array.optJSONObject( i ).optInt( "w" ) );
            item.setHeight( array.optJSONObject( i ).optInt( "h" ) );
            item.setMyAppId( array.optJSONObject( i ).optString( "l_myappid" ) );
            item.setAppId( array.optJSONObject( i ).optString( "l_appid" ) );
            item.setWebUrl( array.optJSONObject( i ).optString( "l_web" ) );
            item.setForceOpen( array.optJSONObject( i ).optBoolean( "fo" ) );
            item.setSdkCo( array.optJSONObject( i ).optString( "sdk_co" ) );
            item.setSdkAppid( array.optJSONObject( i ).optString( "sdk_appid" ) );
            item.setSdkPosId( array.optJSONObject( i ).optString( "sdk_posid" ) );
            // These explicit fallbacks replace the plain opt defaults: missing s_dur gives 5000,
            // vsb gives true, and ci and is_act give 1.
            item.setDuration( array.optJSONObject( i ).optInt( "s_dur", 5000 ) );
            item.setReqId( array.optJSONObject( i ).optString( "reqid" ) );
            item.setVisible( array.optJSONObject( i ).optBoolean( "vsb", true ) );
            item.setBbArea( array.optJSONObject( i ).optBoolean( "bb_area", false ) );
            item.setRtpFlag( array.optJSONObject( i ).optBoolean( "rtp1", false ) );
            item.setInAppFlag( array.optJSONObject( i ).optInt( "ia", 0 ) );
            item.setCardIndex( array.optJSONObject( i ).optInt( "ci", 1 ) );
            item.setIsAct( array.optJSONObject( i ).optInt( "is_act", 1 ) );

            // Each report array goes through parseStrings, so a missing or empty array becomes
            // null rather than an empty list.
            item.setShowReport( parseStrings( array.optJSONObject( i ).optJSONArray( "s_rpt" ) ) );
            item.setClickReport( parseStrings( array.optJSONObject( i ).optJSONArray( "c_rpt" ) ) );
            item.setDownReport( parseStrings( array.optJSONObject( i ).optJSONArray( "d_rpt" ) ) );
            item.setDownSuccessReport( parseStrings( array.optJSONObject( i ).optJSONArray( "dc_rpt" ) ) );
            item.setInstallSuccessReport( parseStrings( array.optJSONObject( i ).optJSONArray( "i_rpt" ) ) );
            item.setActivateReport( parseStrings( array.optJSONObject( i ).optJSONArray( "a_rpt" ) ) );
            item.setSuccReport( parseStrings( array.optJSONObject( i ).optJSONArray( "succ_rpt" ) ) );

            // A CAction is created for every item, but its posid is copied only when c_action is
            // an object. In that case a missing posid key gives the empty string, and the presence
            // of c_action is logged at error level.
            JSONObject c_action = array.optJSONObject( i ).optJSONObject( "c_action" );
            item.cAction = new AdItem2.CAction();
            if (c_action != null) {
                Log.e( "wsj", "BzyRawResponse getAdListFromJsonArray: c_action != null" );
                item.cAction.posId = c_action.optString( "posid" );
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Copies the array's entries as strings, converting non-string entries with optString; for
     * example, [1,"x"] becomes ["1","x"]. Null or empty input returns null.
     */
    private synchronized static java.util.List<String> parseStrings(JSONArray list) {
        if (null == list || 0 == list.length()) {
            return null;
        }

        java.util.List<String> result = new ArrayList<>();
        for (int j = 0; j < list.length(); j++) {
            result.add(list.optString(j));
        }
        return result;
    }

    /**
     * Wraps each element's posid in an ActionItem and offers it to a LinkedList, so polling the
     * queue returns actions in array order. Null or empty input returns null.
     */
    private synchronized static java.util.Queue<ActionItem> parseActions(JSONArray jsonArray) {
        if (null == jsonArray || 0 == jsonArray.length()) {
            return null;
        }
        java.util.Queue<ActionItem> result = new java.util.LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ActionItem item = new ActionItem();
            item.setPosid(jsonArray.optJSONObject(i).optString("posid"));
            result.offer(item);
        }
        return result;
    }


    /**
     * Builds the full String[] through parseStringArray and returns index 0, or null when the
     * array is null or empty.
     */
    private static String firstString(JSONArray array) {
        String[] strings = parseStringArray(array);
        if (null == strings || 0 == strings.length) {
            return null;
        }
        return strings[0];
    }

    /**
     * Performs the same conversion as parseStrings, but into a fixed-size array sized from
     * length().
     */
    private synchronized static String[] parseStringArray(JSONArray array) {
        if (null == array || 0 == array.length()) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

}
