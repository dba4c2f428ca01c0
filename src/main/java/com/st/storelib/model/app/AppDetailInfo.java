/*
 * Parses one app's detail JSON into an AppInfo extended with rating, screenshots, developer and
 * update fields. parseDetail fills the inherited fields the same way AppInfo.fromJson does,
 * attaches the AppStatus that CarManager holds for the package, then reads the detail-only keys,
 * with parseStringArray turning each optional JSON array into a list.
 */
package com.st.storelib.model.app;

import android.util.Log;

import com.st.storelib.cart.CarManager;
import com.st.storelib.util.StoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetailInfo extends AppInfo {

    /**
     * These detail-only fields are not written by the inherited writeToParcel, so they do not
     * survive a trip through a Parcel.
     */
    public String updateInfo;
    public long updateTime;
    public int osType;
    public String developer;
    public List<String> screenshots;
    public long ratingCount;
    public String error;
    public int rating;

    /**
     * Returns null, after logging, when the text is not valid JSON or any other exception escapes;
     * a missing key does not fail the parse but leaves "" or 0.
     */
    public static AppDetailInfo parseDetail(String data) {
        try {
            AppDetailInfo info = new AppDetailInfo();

            JSONObject obj = new JSONObject(data);

            info.pkgName = obj.optString("apk");

            // pkgName is read first because the status lookup is keyed on it; a missing "apk" key
            // looks up an empty name.
            AppStatus status = CarManager.getInstance().getAppStatus(info.pkgName);
            info.status = status;
            info.appId = obj.optString("appid");
            info.icon = obj.optString("icon");
            info.name = obj.optString("appname");
            // optString gives "" for a missing key, so Long.valueOf throws and size stays 0
            // instead of failing the whole parse.
            try {
                info.size = Long.valueOf(obj.optString("size"));
            } catch (Exception e) {
            }
            info.versionCode = obj.optInt("versioncode");
            info.versionName = obj.optString("versionname");
            info.downloadHref = obj.optString("href_download");
            // keep the raw text when the download count is not a plain number
            if (!StoreUtils.isNumeric(obj.optString("downcount"))) {
                Log.e("dbg", "AppDetailInfo AppDetailInfo: downcount不是纯数字");
                info.downloadCountText = obj.optString("downcount");
            }
            // For downcount "12k", Long.valueOf throws, downloadCount stays 0 and only
            // downloadCountText carries the value.
            try {
                info.downloadCount = Long.valueOf(obj.optString("downcount"));
            } catch (Exception e) {
            }
            info.description = obj.optString("description");
            info.detailHref = obj.optString("href_detail");
            info.reportDl = obj.optString("rpt_dl");
            info.reportSs = parseStringArray(obj.optJSONArray("rpt_ss"));
            info.reportCt = parseStringArray(obj.optJSONArray("rpt_ct"));
            info.reportCd = parseStringArray(obj.optJSONArray("rpt_cd"));
            info.reportDc = parseStringArray(obj.optJSONArray("rpt_dc"));
            info.reportIc = parseStringArray(obj.optJSONArray("rpt_ic"));
            info.reportAc = parseStringArray(obj.optJSONArray("rpt_ac"));

            info.error = obj.optString("err");
            // Missing rating keys leave 0.
            info.rating = obj.optInt("rating");
            info.ratingCount = obj.optLong("ratingperson");
            info.screenshots = parseStringArray(obj.optJSONArray("screenshots"));
            info.updateInfo = obj.optString("updateinfo");
            info.updateTime = obj.optLong("updatetime");
            info.osType = obj.optInt("os");
            info.developer = obj.optString("developer");//应用开发者

            return info;
        } catch (Exception e) {
            Log.e("StoreApi", "buildAppDetailForUrl error");
        }
        return null;
    }

    /**
     * Never returns null: an absent array gives an empty list, and if getString throws partway the
     * items read before it are kept.
     */
    private static List<String> parseStringArray(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return list;
    }
}
