/*
 * Holds one welfare-section entry: title, desc, icon and href, fixed at construction, plus the
 * rpShow and rpClick arrays, assigned afterwards. It round-trips through an Android Parcel in the
 * field order that writeToParcel uses.
 */
package com.quamevo.api.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 福利专区信息
 */
public final class WelfareInfo implements Parcelable {

    public static final Creator<WelfareInfo> CREATOR = new Creator<WelfareInfo>() {

        @Override
        public WelfareInfo createFromParcel(Parcel in) {
            return new WelfareInfo(in);
        }

        @Override
        public WelfareInfo[] newArray(int size) {
            return new WelfareInfo[size];
        }
    };

    public final String title;
    public final String desc;
    public final String icon;
    public final String href;
    public String[] rpShow;
    public String[] rpClick;

    /**
     * Public, unlike the constructors of NotifyInfo and UpdateInfo; rpShow and rpClick start as
     * null.
     */
    public WelfareInfo(String title, String desc, String icon, String href) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.href = href;
    }

    private WelfareInfo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        href = in.readString();
        // An array written as null reads back as null here, so code that reads rpShow or rpClick
        // has to handle null.
        rpShow = in.createStringArray();
        rpClick = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(href);
        dest.writeStringArray(rpShow);
        dest.writeStringArray(rpClick);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
