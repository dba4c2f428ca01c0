/*
 * Turns an ad server JSON response into a flat ad record. fromJson walks the root to cnf.bzy and
 * hands that object to parse. parse reads the slot id, then reads only the first entry of the list
 * array into the public fields, using defaults for absent keys. Any parse error, or a missing list
 * or first entry, ends in null, so callers must check the result. The input string is kept in
 * rawJson.
 */
package com.daltabex.feedad.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.daltabex.feed.entity.AdEntity;
import com.daltabex.feedad.util.ImageConfig;

/**
 * 类描述：<br>广告数据
 * <p>
 */
public class FeedAdData extends AdEntity implements ImageConfig {

    public String slotId;

    //广告基本信息
    // 交互类型
    public String interactionType;
    // 标题
    public String title;
    // logo文案
    public String logoText;
    // 广告详情描述
    public String description;
    // 下载链接
    public String downloadUrl;
    // deep link
    public String deepLink;
    // 广告icon url
    public String iconUrl;
    // 广告图片 仅填第一个
    public String imageUrl;
    // 宽
    public int width;
    // 高
    public int height;
    public String myAppId;
    public String appId;
    // 网址链接
    public String webUrl;
    public boolean forceOpen;
    // 融合sdk公司
    public String sdkCompany;
    // 融合sdk的appId
    public String sdkAppId;
    // 融合sdk的posId
    public String sdkPosId;
    // 广告展示时长
    public int showDuration = 5000;
    public String requestId;
    public boolean visible;
    public boolean bottomArea;
    // rtp1
    public boolean rtpFlag;
    // ia
    public int interactAction;
    // ci
    public int clickInterval;
    // is_act, 默认为1
    public int activeState;

    //广告监测体系
    public List<String> startReports;
    public List<String> clickReports;
    public List<String> downloadReports;
    public List<String> downloadCompleteReports;
    public List<String> impressionReports;
    public List<String> actionReports;
    public List<String> deepLinkReports;
    public List<String> successReports;

    // 原始Json数据
    public String rawJson;


    /**
     * Every error is caught and logged, and the method returns null. This includes invalid JSON, a
     * missing cnf or bzy object, and a missing ysid thrown from parse.
     */
    public static FeedAdData fromJson(String json) {
        FeedAdData feedAdData = null;
        try {
            JSONObject dataJson = new JSONObject(json);
            JSONObject cnfObj = dataJson.getJSONObject("cnf");
            JSONObject bzyObj = cnfObj.getJSONObject("bzy");
            feedAdData = parse(bzyObj, json);
        } catch (Throwable t) {
            Log.e("wsj", "FeedAdData fromJson: error = " + t.getMessage());
        }
        return feedAdData;
    }

    /**
     * ysid is required, because getString throws JSONException when it is absent; every field read
     * from the list entry is optional. Only index 0 of list is read, and any further entries are
     * ignored.
     */
    public static FeedAdData parse(JSONObject bzyObj, String json) throws JSONException {
        FeedAdData adData = new FeedAdData();
        adData.slotId = bzyObj.getString("ysid");
        JSONArray listArray = bzyObj.optJSONArray("list");
        if (listArray == null) {
            Log.e("wsj", "FeedAdData parseRootJson: list 为空");
            return null;
        }
        JSONObject itemJson = listArray.optJSONObject(0);
        if (itemJson == null) {
            Log.e("wsj", "FeedAdData parseRootJson: list 第一个集合为空");
            return null;
        }
        // optString yields an empty string for a missing key, so these text fields end up empty
        // rather than null when the server omits them.
        adData.interactionType = itemJson.optString("interaction_type");
        adData.title = itemJson.optString("title");
        adData.logoText = itemJson.optString("logo_txt");
        adData.description = itemJson.optString("desc");
        adData.downloadUrl = itemJson.optString("down_url");
        adData.deepLink = itemJson.optString("dplnk");
        adData.iconUrl = itemJson.optString("icon_img");
        // Unlike the other text fields, imageUrl is null when ad_img is missing or empty, because
        // toStringArray returns null in that case. Otherwise only the first URL is kept.
        String[] imageUrls = toStringArray(itemJson.optJSONArray("ad_img"));
        adData.imageUrl = imageUrls == null || imageUrls.length == 0 ? null : imageUrls[0];
        adData.width = itemJson.optInt("w");
        adData.height = itemJson.optInt("h");
        adData.myAppId = itemJson.optString("l_myappid");
        adData.appId = itemJson.optString("l_appid");
        adData.webUrl = itemJson.optString("l_web");
        adData.forceOpen = itemJson.optBoolean("fo", false);
        adData.sdkCompany = itemJson.optString("sdk_co");
        adData.sdkAppId = itemJson.optString("sdk_appid");
        adData.sdkPosId = itemJson.optString("sdk_posid");
        // Absent keys take these defaults: s_dur 5000, vsb true, ci 1 and is_act 1. The other
        // booleans fall back to false, while ia, w and h fall back to 0.
        adData.showDuration = itemJson.optInt("s_dur", 5000);
        adData.requestId = itemJson.optString("reqid");
        adData.visible = itemJson.optBoolean("vsb", true);
        adData.bottomArea = itemJson.optBoolean("bb_area", false);
        adData.rtpFlag = itemJson.optBoolean("rtp1", false);
        adData.interactAction = itemJson.optInt("ia", 0);
        adData.clickInterval = itemJson.optInt("ci", 1);
        adData.activeState = itemJson.optInt("is_act", 1);
        // Report lists are empty when the array is absent or has no elements.
        adData.startReports = toStringList(itemJson.optJSONArray("s_rpt"));
        adData.clickReports = toStringList(itemJson.optJSONArray("c_rpt"));
        adData.downloadReports = toStringList(itemJson.optJSONArray("d_rpt"));
        adData.downloadCompleteReports = toStringList(itemJson.optJSONArray("dc_rpt"));
        adData.impressionReports = toStringList(itemJson.optJSONArray("i_rpt"));
        adData.actionReports = toStringList(itemJson.optJSONArray("a_rpt"));
        adData.deepLinkReports = toStringList(itemJson.optJSONArray("dp_rpt"));
        adData.successReports = toStringList(itemJson.optJSONArray("succ_rpt"));
        // Holds the json argument as given; when called from fromJson that is the whole response,
        // not just the bzy object or the list entry.
        adData.rawJson = json;
        return adData;
    }

    /**
     * Returns an empty list for a null or empty array. Non-string elements are stored in their string form.
     */
    private static List<String> toStringList(JSONArray array) {
        List<String> strings = new ArrayList<String>();
        if (array == null || array.length() == 0) {
            return strings;
        }
        for (int i = 0; i < array.length(); i++) {
            String str = array.optString(i);
            strings.add(str);
        }
        return strings;
    }

    /**
     * Unlike toStringList, this returns null for a null or empty array. For example, an ad_img of
     * [] gives null, while ["a","b"] gives a two-element array.
     */
    private static String[] toStringArray(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        String[] strings = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            String str = array.optString(i);
            strings[i] = str;
        }
        return strings;
    }
}
