/*
 * Adds a SharedPreferences cache to the HTTP client it extends, so one object serves as both the
 * network source and the store for ChannelRepository2. Channel lists are serialized with the
 * inherited FeedDataParser and written under fixed keys, and the extra-channel list has a key of
 * its own. News pages are written both to this preference file and to PreferenceStore. Reads
 * return an empty list when nothing is stored.
 */
package com.daltabex.feed.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.support.PreferenceStore;
import com.daltabex.feedad.network.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedDataStore extends BaseApiClient implements FeedDataSource {
    private final SharedPreferences prefs;

    /**
     * Has no fields or methods beyond its constructors.
     */
    public static final DataStoreCompanion Companion = new DataStoreCompanion(null);

    public FeedDataStore(Context context, FeedDataParser parseJson) {
        super(parseJson);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(parseJson, "parseJson");
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        prefs = context.getSharedPreferences("b1209fsb1l", 0);
    }


    public static final class DataStoreCompanion {
        private DataStoreCompanion() {
        }

        public DataStoreCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }


    @Override
    public void saveChannels(List<? extends FeedChannelEntity> channelList) {
        Intrinsics.checkParameterIsNotNull(channelList, "channelList");
        String toChannelJson = getJsonParser().toChannelJson(channelList);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getChannels call right after sees the new list.
        this.prefs.edit().putString("-bnnz18", toChannelJson).apply();
    }

    @Override
    public List<FeedChannelEntity> getChannels() {
        List<FeedChannelEntity> outData = new ArrayList<>();
        // Checking contains first gives an empty list for a missing key instead of parsing a
        // default value.
        if (this.prefs.contains("-bnnz18")) {
            String channelJson = this.prefs.getString("-bnnz18", "");
            FeedDataParser jsonParser = getJsonParser();
            Intrinsics.checkExpressionValueIsNotNull(channelJson, "channelJson");
            outData.addAll(jsonParser.parseChannels(channelJson));
        }
        return outData;
    }

    @Override
    public void clearChannels() {
        this.prefs.edit().remove("-bnnz18").apply();
    }

    @Override
    public void saveNews(List<? extends BaseEntity> newsList) {
        Intrinsics.checkParameterIsNotNull(newsList, "newsList");
        String toNewsJson = getJsonParser().toNewsJson(newsList);
        // The same JSON goes to two stores: the app-wide PreferenceStore under "news_key", and
        // this preference file.
        PreferenceStore.getInstance(AppContextProvider.getContext()).putString("news_key", toNewsJson);
        this.prefs.edit().putString("-bnnz19", toNewsJson).apply();
    }

    @Override
    public void saveArgChannels(List<? extends FeedChannelEntity> channelList) {
        Intrinsics.checkParameterIsNotNull(channelList, "channelList");
        String toChannelJson = getJsonParser().toChannelJson(channelList);
        this.prefs.edit().putString("-bnnz18args", toChannelJson).apply();
    }

    @Override
    public List<FeedChannelEntity> getArgChannels() {
        List<FeedChannelEntity> outData = new ArrayList<>();
        if (this.prefs.contains("-bnnz18args")) {
            String channelJson = this.prefs.getString("-bnnz18args", "");
            FeedDataParser jsonParser = getJsonParser();
            Intrinsics.checkExpressionValueIsNotNull(channelJson, "channelJson");
            outData.addAll(jsonParser.parseChannels(channelJson));
        }
        return outData;
    }
}
