/*
 * Parses one page of an app list response into its apps, error text and next-page URL.
 * parseOmbJson and parseUrlJson differ only in where the data sits: the first descends through
 * "cnf" then "bzy", the second reads the top level. Both hand the "list" array to toAppList, which
 * builds each entry with AppInfo.fromJson.
 */
package com.st.storelib.model.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListInfo implements Parcelable {
    public List<AppInfo> apps;
    public String error;
    public String nextUrl;

    public AppListInfo() {
    }

    /**
     * On a JSONException, including a missing "cnf" or "bzy" object, it logs and returns the
     * partly filled object rather than null; fields not yet reached stay null.
     */
    public static AppListInfo parseOmbJson(String data, boolean doFilter) {
        AppListInfo info = null;
        try {
            info = new AppListInfo();
            JSONObject obj = new JSONObject(data);
            obj = obj.getJSONObject("cnf");
            obj = obj.getJSONObject("bzy");
            info.nextUrl = obj.optString("href_next");
            JSONArray appsArray = obj.optJSONArray("list");
            // apps stays null, not empty, when the response has no "list" array.
            if (appsArray != null) {
                info.apps = toAppList(appsArray, doFilter);
            }

            // Read after the list, so a failure inside toAppList leaves error null as well.
            info.error = obj.optString("err");
        } catch (JSONException e) {
            Log.e("StoreApi", "buildAppListInfoOMB error");
        }
        return info;
    }

    public static AppListInfo parseUrlJson(String data, boolean doFilter) {
        AppListInfo info = null;
        try {
            info = new AppListInfo();
            JSONObject obj = new JSONObject(data);
            info.nextUrl = obj.optString("href_next");
            JSONArray appsArray = obj.optJSONArray("list");
            if (appsArray != null) {
                info.apps = toAppList(appsArray, doFilter);
            }

            info.error = obj.optString("err");
        } catch (JSONException e) {
            Log.e("StoreApi", "buildAppListInfoForUrl error");
        }
        return info;
    }

    /**
     * Drops the nulls fromJson returns for filtered apps; an element that is not a JSON object
     * throws, and the caller then keeps no apps at all.
     */
    private static List<AppInfo> toAppList(JSONArray jsonArray, boolean doFilter) throws JSONException {
        List<AppInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AppInfo info = AppInfo.fromJson(jsonArray.getJSONObject(i), doFilter);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "AppListInfo{" +
                "error='" + error + '\'' +
                ", nextUrl='" + nextUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only error and nextUrl travel through a Parcel; apps is not written and comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeString(this.nextUrl);
    }

    protected AppListInfo(Parcel in) {
        this.error = in.readString();
        this.nextUrl = in.readString();
    }

    public static final Parcelable.Creator<AppListInfo> CREATOR = new Parcelable.Creator<AppListInfo>() {
        @Override
        public AppListInfo createFromParcel(Parcel source) {
            return new AppListInfo(source);
        }

        @Override
        public AppListInfo[] newArray(int size) {
            return new AppListInfo[size];
        }
    };
}
