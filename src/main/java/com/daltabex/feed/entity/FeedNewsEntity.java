/*
 * Models one news item from the feed. It extends BaseEntity so it can share a list with ads, and
 * is Parcelable so it can pass between Android components. FeedJsonParser fills it from JSON and
 * writes it back. The image and report URL lists start empty and have no setters, so they are
 * filled in place through their getters.
 */
package com.daltabex.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedNewsEntity extends BaseEntity implements Parcelable {

    private String source;
    private String pubTime;
    private String title;
    private String url;
    private String channelId;
    private String newsId;
    /**
     * When parsed from JSON, count is 0 if the key is absent.
     */
    private int count;
    private String rptUrl;
    private List<String> showReports = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();

    public FeedNewsEntity() {
    }

    /**
     * Reads six strings, the int count, rptUrl, then the image list. createStringArrayList builds
     * a new list that replaces the initial empty one.
     */
    protected FeedNewsEntity(Parcel in) {
        source = in.readString();
        pubTime = in.readString();
        title = in.readString();
        url = in.readString();
        channelId = in.readString();
        newsId = in.readString();
        count = in.readInt();
        rptUrl = in.readString();
        imageUrls = in.createStringArrayList();
    }

    /**
     * Android rebuilds instances through this CREATOR, which delegates to the Parcel constructor.
     */
    public static final Creator<FeedNewsEntity> CREATOR = new Creator<FeedNewsEntity>() {
        @Override
        public FeedNewsEntity createFromParcel(Parcel in) {
            return new FeedNewsEntity(in);
        }

        @Override
        public FeedNewsEntity[] newArray(int size) {
            return new FeedNewsEntity[size];
        }
    };

    public List<String> getShowReports() {
        return showReports;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRptUrl() {
        return rptUrl;
    }

    public void setRptUrl(String rptUrl) {
        this.rptUrl = rptUrl;
    }


    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(pubTime);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(channelId);
        dest.writeString(newsId);
        dest.writeInt(count);
        dest.writeString(rptUrl);
        dest.writeStringList(imageUrls);
    }

}
