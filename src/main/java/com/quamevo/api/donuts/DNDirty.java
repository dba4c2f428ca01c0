package com.quamevo.api.donuts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app a dirty (民间精灵) place shows.
 */
public abstract class DNDirty implements Parcelable {

    public final String appID;
    public final String icon;
    public final String appName;
    public final String packageName;

    DNDirty(String appID, String icon, String appName, String packageName) {
        this.appID = appID;
        this.icon = icon;
        this.appName = appName;
        this.packageName = packageName;
    }

    DNDirty(Parcel in) {
        appID = in.readString();
        icon = in.readString();
        appName = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appID);
        dest.writeString(icon);
        dest.writeString(appName);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
