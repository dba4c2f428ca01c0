/*
 * Carries notification-bar content: four display strings fixed at construction, plus six arrays of
 * report strings that are assigned afterwards. Its private parcel constructor reads back the ten
 * values that writeToParcel writes, in the same order, so a field added on one side has to be
 * added at the same position on the other.
 */
package com.quamevo.api.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知栏信息
 */
public final class NotifyInfo implements Parcelable {

    public static final Creator<NotifyInfo> CREATOR = new Creator<NotifyInfo>() {

        @Override
        public NotifyInfo createFromParcel(Parcel source) {
            return new NotifyInfo(source);
        }

        @Override
        public NotifyInfo[] newArray(int size) {
            return new NotifyInfo[size];
        }
    };

    public final String icon;
    public final String title;
    public final String desc;
    public final String url;
    public String[] rpShown;
    public String[] rpClick;
    public String[] rpStart;
    public String[] rpFinish;
    public String[] rpInstall;
    public String[] rpAction;

    /**
     * Package-private, so only code in this package or CREATOR can build one; the six rp arrays
     * are not set here and stay null until assigned.
     */
    NotifyInfo(String icon, String title, String desc, String url) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    private NotifyInfo(Parcel source) {
        icon = source.readString();
        title = source.readString();
        desc = source.readString();
        url = source.readString();
        // createStringArray returns null when writeStringArray was given null, so a report array
        // that was never set comes back as null, not as an empty array.
        rpShown = source.createStringArray();
        rpClick = source.createStringArray();
        rpStart = source.createStringArray();
        rpFinish = source.createStringArray();
        rpInstall = source.createStringArray();
        rpAction = source.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeStringArray(rpShown);
        dest.writeStringArray(rpClick);
        dest.writeStringArray(rpStart);
        dest.writeStringArray(rpFinish);
        dest.writeStringArray(rpInstall);
        dest.writeStringArray(rpAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
