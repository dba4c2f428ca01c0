/*
 * Describes an available update, with vc, vn, a notice text, a force flag and a url, and moves it
 * through Android Parcels. The parcel constructor must read the five fields in the order that
 * writeToParcel writes them.
 */
package com.quamevo.api.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新信息
 */
public final class UpdateInfo implements Parcelable {

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {

        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public int vc;
    public String vn;
    public String notice;
    public boolean isForce;
    public String url;

    /**
     * Package-private, so instances come only from code in this package or from CREATOR.
     */
    UpdateInfo(int vc, String vn, String notice, boolean isForce, String url) {
        this.vc = vc;
        this.vn = vn;
        this.notice = notice;
        this.isForce = isForce;
        this.url = url;
    }

    private UpdateInfo(Parcel source) {
        vc = source.readInt();
        vn = source.readString();
        notice = source.readString();
        // isForce is stored as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isForce = source.readByte() != 0;
        url = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vc);
        dest.writeString(this.vn);
        dest.writeString(this.notice);
        dest.writeByte(this.isForce ? (byte) 1 : 0);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
