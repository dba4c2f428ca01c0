package com.quamevo.api.chafer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news tab: its id (asked for the pages) and its name.
 */
public class CFTab implements Parcelable {

    public static final Creator<CFTab> CREATOR = new Creator<CFTab>() {
        @Override
        public CFTab createFromParcel(Parcel source) {
            return new CFTab(source);
        }

        @Override
        public CFTab[] newArray(int size) {
            return new CFTab[size];
        }
    };

    public String id;
    public String name;

    public CFTab() {
    }

    protected CFTab(Parcel source) {
        id = source.readString();
        name = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
