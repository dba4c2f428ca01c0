/*
 * Holds one store app entry, built from a list-item JSON object, copied from a parsed detail, or
 * rebuilt from a Parcel. fromJson can drop installed apps and otherwise fills each field it knows,
 * looking up the package's AppStatus. fromDetail copies those same fields from an AppDetailInfo.
 * writeToParcel and the Parcel constructor must keep the same field order, and equality and
 * hashing go by package name alone.
 */
package com.st.storelib.model.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.st.storelib.base.StoreLib;
import com.st.storelib.cart.CarManager;
import com.st.storelib.util.StoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo implements Parcelable {

    public AppInfo() {
    }

    /**
     * Copies references, not contents: the report lists and the status object are shared with
     * detailInfo, so a change through one shows in the other; detail-only fields such as rating
     * and screenshots are dropped.
     */
    public static AppInfo fromDetail(AppDetailInfo detailInfo) {
        AppInfo info = new AppInfo();

        info.appId = detailInfo.appId;
        info.pkgName = detailInfo.pkgName;
        info.icon = detailInfo.icon;
        info.name = detailInfo.name;
        info.size = detailInfo.size;
        info.versionCode = detailInfo.versionCode;
        info.versionName = detailInfo.versionName;
        info.downloadHref = detailInfo.downloadHref;
        info.filePath = detailInfo.filePath;
        info.downloadCount = detailInfo.downloadCount;
        info.description = detailInfo.description;
        info.detailHref = detailInfo.detailHref;
        info.reportSs = detailInfo.reportSs;
        info.reportCt = detailInfo.reportCt;
        info.reportCd = detailInfo.reportCd;
        info.reportDc = detailInfo.reportDc;
        info.reportIc = detailInfo.reportIc;
        info.reportAc = detailInfo.reportAc;
        info.reportDl = detailInfo.reportDl;
        info.category = detailInfo.category;
        info.status = detailInfo.status;
        info.downloadCountText = detailInfo.downloadCountText;

        return info;
    }

    /**
     * Returns null when doFilter is set and the package is already installed on this device, so
     * callers must skip nulls as AppListInfo.toAppList does. Unlike AppDetailInfo.parseDetail it
     * catches nothing around the status lookup, so a failure there reaches the caller.
     */
    public static AppInfo fromJson(JSONObject obj, boolean doFilter) {
        AppInfo info = new AppInfo();

        info.pkgName = obj.optString("apk");

        // optionally skip apps that are already installed
        if (doFilter) {
            if (info.pkgName == null || StoreUtils.isPackageInstalled(StoreLib.appContext, info.pkgName)) {
                Log.d("StoreApi", "filter " + info.pkgName);
                return null;
            }
        }

        // The status is looked up only after filtering, so filtered apps never query CarManager.
        AppStatus status = CarManager.getInstance().getAppStatus(info.pkgName);
        info.status = status;
        info.appId = obj.optString("appid");
        info.icon = obj.optString("icon");
        info.name = obj.optString("appname");
        try {
            info.size = Long.valueOf(obj.optString("size"));
        } catch (Exception e) {
        }
        info.versionCode = obj.optInt("versioncode");
        info.versionName = obj.optString("versionname");
        info.downloadHref = obj.optString("href_download");
        // downloadCountText is set only when isNumeric rejects the text; otherwise it stays null
        // and the count goes to downloadCount below.
        if (!StoreUtils.isNumeric(obj.optString("downcount"))) {
            Log.e("dbg", "AppInfo getAppInfo: downcount不是纯数字");
            info.downloadCountText = obj.optString("downcount");
        }
        // A failed parse leaves downloadCount at 0; a number too large for a long fails the same
        // way.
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

        return info;
    }

    /**
     * Same helper as in AppDetailInfo: an absent array yields an empty list, never null.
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

    public String appId;
    public String pkgName;
    public String icon;
    public String name;
    public long size;
    public int versionCode;
    public String versionName;
    public String downloadHref;
    /**
     * filePath and category are set by neither parser here; they arrive only through fromDetail, a
     * Parcel, or direct assignment.
     */
    public String filePath;
    public long downloadCount;
    public String description;
    public String detailHref;
    public List<String> reportSs;
    public List<String> reportCt;
    public List<String> reportCd;
    public List<String> reportDc;
    public List<String> reportIc;
    public List<String> reportAc;
    public String reportDl;
    public int category;
    /**
     * Set from CarManager.getAppStatus when parsed, and carried through a Parcel as a nested
     * Parcelable.
     */
    public AppStatus status;
    public String downloadCountText;

    @Override
    public String toString() {
        return "AppInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", name='" + name + '\'' +
                ", filePath='" + filePath + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Two entries are equal when their package names match, whatever else differs; the getClass()
     * check means an AppDetailInfo never equals a plain AppInfo with the same package. pkgName
     * must be non-null, or this throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppInfo appInfo = (AppInfo) o;

        return pkgName.equals(appInfo.pkgName);

    }

    /**
     * Hashes only pkgName to agree with equals, with the same non-null requirement.
     */
    @Override
    public int hashCode() {
        return pkgName.hashCode();
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the contract with AppInfo(Parcel): adding, removing or reordering a field
     * here without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.pkgName);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.downloadHref);
        dest.writeString(this.filePath);
        dest.writeLong(this.downloadCount);
        dest.writeString(this.description);
        dest.writeString(this.detailHref);
        dest.writeStringList(this.reportSs);
        dest.writeStringList(this.reportCt);
        dest.writeStringList(this.reportCd);
        dest.writeStringList(this.reportDc);
        dest.writeStringList(this.reportIc);
        dest.writeStringList(this.reportAc);
        dest.writeString(this.reportDl);
        dest.writeInt(this.category);
        dest.writeParcelable(this.status, flags);
        dest.writeString(this.downloadCountText);
    }

    protected AppInfo(Parcel in) {
        this.appId = in.readString();
        this.pkgName = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.downloadHref = in.readString();
        this.filePath = in.readString();
        this.downloadCount = in.readLong();
        this.description = in.readString();
        this.detailHref = in.readString();
        this.reportSs = in.createStringArrayList();
        this.reportCt = in.createStringArrayList();
        this.reportCd = in.createStringArrayList();
        this.reportDc = in.createStringArrayList();
        this.reportIc = in.createStringArrayList();
        this.reportAc = in.createStringArrayList();
        this.reportDl = in.readString();
        this.category = in.readInt();
        // AppStatus's own class loader is passed so the nested object can be recreated.
        this.status = in.readParcelable(AppStatus.class.getClassLoader());
        this.downloadCountText = in.readString();
    }

    /**
     * Android's Parcel machinery finds this static field by name to rebuild instances; it always
     * produces a plain AppInfo, even for an AppDetailInfo that was written out.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
