/*
 * Extends DNDirty with ten data fields about an app and makes the combined object Parcelable.
 * writeToParcel lets DNDirty write its own state first and then appends these fields. The parcel
 * constructor mirrors this by calling super(in) before reading them, so both sequences must stay
 * aligned field for field.
 */
package com.quamevo.api.donuts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 民间精灵
 */
public final class DNDirtyNor extends DNDirty {

    public static final Parcelable.Creator<DNDirtyNor> CREATOR = new Parcelable.Creator<DNDirtyNor>() {

        @Override
        public DNDirtyNor createFromParcel(Parcel in) {
            return new DNDirtyNor(in);
        }

        @Override
        public DNDirtyNor[] newArray(int size) {
            return new DNDirtyNor[size];
        }
    };

    public String dataAppID;
    public String dataIcon;
    public String dataAppName;
    public String dataPackageName;
    public long dataSize;
    public int dataVersionCode;
    public String dataVersionName;
    public final String dataHref;
    public String dataDesc;
    public long dataDownloadCount;

    /**
     * The appID, icon, appName and packageName arguments go only to the DNDirty constructor. Of
     * the data-prefixed fields, only dataHref is set here, from url; the rest stay null or zero.
     */
    DNDirtyNor(String appID, String icon, String appName, String packageName, String url) {
        super(appID, icon, appName, packageName);
        dataHref = url;
    }

    private DNDirtyNor(Parcel in) {
        // Must come before the field reads, because writeToParcel puts the DNDirty state ahead of
        // these ten fields in the parcel.
        super(in);
        dataAppID = in.readString();
        dataIcon = in.readString();
        dataAppName = in.readString();
        dataPackageName = in.readString();
        dataSize = in.readLong();
        dataVersionCode = in.readInt();
        dataVersionName = in.readString();
        dataHref = in.readString();
        dataDesc = in.readString();
        dataDownloadCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(dataAppID);
        dest.writeString(dataIcon);
        dest.writeString(dataAppName);
        dest.writeString(dataPackageName);
        dest.writeLong(dataSize);
        dest.writeInt(dataVersionCode);
        dest.writeString(dataVersionName);
        dest.writeString(dataHref);
        dest.writeString(dataDesc);
        dest.writeLong(dataDownloadCount);
    }
}
