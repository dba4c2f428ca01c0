/*
 * Describes one feed channel by name, id and list URL, and lets Android pass it between components
 * as a Parcelable. writeToParcel writes the three strings and the Parcel constructor reads them
 * back, and both must keep the same order.
 */
package com.daltabex.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedChannelEntity implements Parcelable {

    private String name; // channel name
    private String channelId; // channel id
    private String listUrl; // channel list url

    public FeedChannelEntity() {
    }

    protected FeedChannelEntity(Parcel in) {
        name = in.readString();
        channelId = in.readString();
        listUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel, so it must stay
     * public, static and final.
     */
    public static final Creator<FeedChannelEntity> CREATOR = new Creator<FeedChannelEntity>() {
        @Override
        public FeedChannelEntity createFromParcel(Parcel in) {
            return new FeedChannelEntity(in);
        }

        @Override
        public FeedChannelEntity[] newArray(int size) {
            return new FeedChannelEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(channelId);
        parcel.writeString(listUrl);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }
}
