/*
 * Describes one app entry in the coin-wall lists: store metadata, version fields, six arrays of
 * report strings, the download status and progress, and a trace id. It is Parcelable, and its
 * equals and hashCode use only pkg, so two items with the same package count as equal whatever
 * their other fields hold.
 */
package com.quamevo.api.donuts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class DNItem implements Parcelable {

    public static final Parcelable.Creator<DNItem> CREATOR = new Parcelable.Creator<DNItem>() {

        @Override
        public DNItem createFromParcel(Parcel in) {
            return new DNItem(in);
        }

        @Override
        public DNItem[] newArray(int size) {
            return new DNItem[size];
        }
    };

    /**
     * state is never written to or read from the parcel, so an unparcelled item has state null; it
     * appears only in toString.
     */
    public WashState state;

    public String id;
    public String icon;
    public String name;
    public String pkg;
    public long count;
    public long size;
    public String score;
    public String desc;
    public String[] images;
    public int vc;
    public String vn;
    public String os;
    public String url;
    public String[] rpShown;
    public String[] rpClick;
    public String[] rpDLStart;
    public String[] rpDLFinish;
    public String[] rpInstall;
    public String[] rpActivate;

    public int status;
    public int progress;

    public String traceID;

    /**
     * Reads in the exact order that writeToParcel writes: id through images, then vc, vn, os and
     * url, then the six report arrays, then status, progress and traceID. Reordering either side
     * shifts every field after the change.
     */
    private DNItem(Parcel source) {
        id = source.readString();
        icon = source.readString();
        name = source.readString();
        pkg = source.readString();
        count = source.readLong();
        size = source.readLong();
        score = source.readString();
        desc = source.readString();
        // createStringArray gives null for an array written as null, so images and the report
        // arrays may be null after a round trip.
        images = source.createStringArray();

        vc = source.readInt();
        vn = source.readString();
        os = source.readString();
        url = source.readString();

        rpShown = source.createStringArray();
        rpClick = source.createStringArray();
        rpDLStart = source.createStringArray();
        rpDLFinish = source.createStringArray();
        rpInstall = source.createStringArray();
        rpActivate = source.createStringArray();

        status = source.readInt();
        progress = source.readInt();
        traceID = source.readString();
    }

    /**
     * Leaves every field at its default, null or zero; pkg must be assigned before the item is
     * hashed or compared, since both methods call methods on it.
     */
    public DNItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(pkg);
        dest.writeLong(count);
        dest.writeLong(size);
        dest.writeString(score);
        dest.writeString(desc);
        dest.writeStringArray(images);

        dest.writeInt(vc);
        dest.writeString(vn);
        dest.writeString(os);
        dest.writeString(url);

        dest.writeStringArray(rpShown);
        dest.writeStringArray(rpClick);
        dest.writeStringArray(rpDLStart);
        dest.writeStringArray(rpDLFinish);
        dest.writeStringArray(rpInstall);
        dest.writeStringArray(rpActivate);

        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeString(traceID);
    }

    @Override
    public int hashCode() {
        // Derived from pkg only, to match equals; for example, two items with pkg "a.b" but
        // different progress hash the same and collapse to one entry in a HashSet.
        return pkg.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Another DNItem is equal when its pkg equals this one's; for any other object this falls
        // back to Object.equals, which is false because obj cannot be this.
        return obj instanceof DNItem ? ((DNItem) obj).pkg.equals(pkg) : super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // traceID is printed without quotes, unlike the other strings. The arrays go through
        // Arrays.toString, which prints "null" for a null array.
        return "DNItem{" +
                "state=" + state +
                ", id='" + id + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", pkg='" + pkg + '\'' +
                ", count=" + count +
                ", size=" + size +
                ", score='" + score + '\'' +
                ", desc='" + desc + '\'' +
                ", images=" + Arrays.toString(images) +
                ", vc=" + vc +
                ", vn='" + vn + '\'' +
                ", os='" + os + '\'' +
                ", url='" + url + '\'' +
                ", rpShown=" + Arrays.toString(rpShown) +
                ", rpClick=" + Arrays.toString(rpClick) +
                ", rpDLStart=" + Arrays.toString(rpDLStart) +
                ", rpDLFinish=" + Arrays.toString(rpDLFinish) +
                ", rpInstall=" + Arrays.toString(rpInstall) +
                ", rpActivate=" + Arrays.toString(rpActivate) +
                ", status=" + status +
                ", progress=" + progress +
                ", traceID=" + traceID +
                '}';
    }

}
