package com.quamevo.api.moives;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video row: uploader, title, play count and length (seconds); the play URL is asked with url,
 * params (holding SZST__TIME__SECOND) and secret.
 */
public class MVITVideo extends MVItem implements Parcelable {

    public static final Creator<MVITVideo> CREATOR = new Creator<MVITVideo>() {
        @Override
        public MVITVideo createFromParcel(Parcel source) {
            return new MVITVideo(source);
        }

        @Override
        public MVITVideo[] newArray(int size) {
            return new MVITVideo[size];
        }
    };

    public String id;
    public String avatar;
    public String title;
    public String name;
    public String cover;
    public String params;
    public String secret;
    public String url;
    public long play;
    public long duration;
    public String[] rpShown;

    public MVITVideo() {
        type = 1;
    }

    protected MVITVideo(Parcel in) {
        type = in.readInt();
        id = in.readString();
        avatar = in.readString();
        title = in.readString();
        name = in.readString();
        cover = in.readString();
        params = in.readString();
        secret = in.readString();
        url = in.readString();
        play = in.readLong();
        duration = in.readLong();
        rpShown = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(params);
        dest.writeString(secret);
        dest.writeString(url);
        dest.writeLong(play);
        dest.writeLong(duration);
        dest.writeStringArray(rpShown);
    }
}
