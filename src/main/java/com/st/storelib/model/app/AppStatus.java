/*
 * Pairs a status code with a progress value for one app and carries both through a Parcel.
 */
package com.st.storelib.model.app;

import android.os.Parcel;
import android.os.Parcelable;

public class AppStatus implements Parcelable {

    /**
     * No set of allowed codes is checked here.
     */
    public int status;
    /**
     * Stored as given; no range is enforced.
     */
    public int progress;//进度

    public AppStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "AppStatus{" +
                "status=" + status +
                ", progress=" + progress +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status first, then progress; AppStatus(Parcel) reads in that same order, so the two
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
    }

    protected AppStatus(Parcel in) {
        this.status = in.readInt();
        this.progress = in.readInt();
    }

    public static final Parcelable.Creator<AppStatus> CREATOR = new Parcelable.Creator<AppStatus>() {
        @Override
        public AppStatus createFromParcel(Parcel source) {
            return new AppStatus(source);
        }

        @Override
        public AppStatus[] newArray(int size) {
            return new AppStatus[size];
        }
    };
}
