/*
 * Sits between FeedSdk and a FeedDataSource. Channel lists are read from the cache first and
 * fetched over the network only when the cache is empty. News pages are always fetched, passed
 * through the ad renderers and then cached. Network fetches run in a retry loop that makes
 * maxRetries + 1 attempts. loadEntries can fall back to another channel of the same name, and
 * applyConfig merges common device parameters into event reports.
 */
package com.daltabex.feed.channel;

import android.content.Context;

import com.daltabex.feed.ad.AdRenderer;
import com.daltabex.feed.channel.model.ChannelPage;
import com.daltabex.feed.channel.model.ChannelResponse;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.support.CommonParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelRepository2 implements ChannelRepository {
    private Context context;
    private FeedDataSource dataSource;

    /**
     * Set to 1, so each retry loop below makes at most two attempts.
     */
    private final int maxRetries;
    /**
     * Renderers are tried in order for each "ad" entry. FeedSdk.Holder passes its own list object,
     * so renderers it adds after construction are seen here too.
     */
    private List<? extends AdRenderer<BaseEntity>> adList;

    public ChannelRepository2(Context context, FeedDataSource dataSource, List<? extends AdRenderer<BaseEntity>> feedAd) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
        Intrinsics.checkParameterIsNotNull(feedAd, "feedAd");
        this.maxRetries = 1;
        this.context = context;
        this.dataSource = dataSource;
        this.adList = feedAd;
    }

    @Override
    public List<FeedChannelEntity> loadChannels() {
        // A cache hit is returned at once with no network call; the copy is mutable so fetched
        // items can be appended to it.
        List outData = CollectionsKt.toMutableList((Collection) this.dataSource.getChannels());
        if (outData.isEmpty()) {
            int retryTime = 0;
            int maxTime = this.maxRetries;
            // Trace with maxTime 1: the attempt with retryTime 0 is empty and retryTime becomes 1.
            // The second attempt is also empty, retryTime equals maxTime, and the empty list is
            // returned without touching the cache.
            if (0 <= maxTime) {
                while (true) {
                    outData.addAll(fetchChannels());
                    if (!outData.isEmpty()) {
                        break;
                    } else if (retryTime == maxTime) {
                        return outData;
                    } else {
                        retryTime++;
                    }
                }
                // Only a non-empty result replaces the cached list; a failed fetch leaves the
                // stored entry as it was.
                this.dataSource.clearChannels();
                this.dataSource.saveChannels(outData);
            }
        }

        return outData;
    }

    @Override
    public List<FeedChannelEntity> searchChannels(String needAd, int extraChannel, int extraNum) {
        Intrinsics.checkParameterIsNotNull(needAd, "needad");
        // Same cache-then-retry pattern as loadChannels, but it reads the separate extra-channel
        // cache and requests with extra_channel and extra_num.
        List outData = CollectionsKt.toMutableList((Collection) this.dataSource.getArgChannels());
        if (outData.isEmpty()) {
            int retryTime = 0;
            int maxTime = this.maxRetries;
            if (0 <= maxTime) {
                while (true) {
                    outData.addAll(fetchExtraChannels(needAd, extraChannel, extraNum));
                    if (!outData.isEmpty()) {
                        break;
                    } else if (retryTime == maxTime) {
                        return outData;
                    } else {
                        retryTime++;
                    }
                }
                this.dataSource.clearChannels();
                this.dataSource.saveArgChannels(outData);
            }
        }

        return outData;
    }

    @Override
    public List<BaseEntity> loadEntries(FeedChannelEntity channelEntity, int page) {
        Intrinsics.checkParameterIsNotNull(channelEntity, "channelEntity");
        List <BaseEntity >outData=  new ArrayList();
        // The page number is the only parameter added here; requestNews appends it to the
        // channel's list URL.
        Map param = new LinkedHashMap();
        param.put("page", String.valueOf(page));
        int retryTime = 0;
        int maxTime = this.maxRetries;
        if (0 <= maxTime) {
            while (true) {
                ChannelPage channelPage = this.dataSource.requestNews(channelEntity.getListUrl(), param);
                // Status 0 means success and -1 switches to the fallback channel. Any other value
                // is retried until retryTime reaches maxTime, and then the empty list is returned.
                if (channelPage.getPage() != 0) {
                    if (channelPage.getPage() != -1) {
                        if (retryTime == maxTime) {
                            break;
                        }
                        retryTime++;
                    } else {
                        // Fallback entries go straight into outData and the loop stops; the
                        // recursive loadEntries call caches its own page when it succeeds.
                        appendFallbackNews(channelEntity, outData, page);
                        break;
                    }
                } else {
                    List<BaseEntity> data = channelPage.getItems();
                    Intrinsics.checkExpressionValueIsNotNull(data, "newsResp.data");
                    // Replaced by a mutable copy because insertAds removes and replaces entries in
                    // place before the list is cached and returned.
                    outData = CollectionsKt.toMutableList((Collection) data);
                    insertAds(outData);
                    this.dataSource.saveNews(outData);
                    break;
                }
            }
        }
        return outData;
    }

    @Override
    public void applyConfig(Map<String, String> param) {
        Intrinsics.checkParameterIsNotNull(param, "param");
        // Caller values are put after the common parameters, so a key in param overrides a common
        // key of the same name.
        Map paramMap = CommonParams.getCommonParams(this.context);
        paramMap.putAll(param);
        FeedDataSource feedDataSource = this.dataSource;
        Intrinsics.checkExpressionValueIsNotNull(paramMap, "paramMap");
        feedDataSource.reportEvent(paramMap);
    }

    /**
     * Each entry of type "ad" is offered to the renderers in order, and the first renderer that
     * claims it decides the outcome. The entry is replaced by the fetched ad when getAdType is not
     * -1, and removed when the fetch returns null or the type is -1. A renderer exception is
     * printed and the next renderer is tried; an entry that no renderer claims stays unchanged.
     */
    public final void insertAds(List<BaseEntity> newsList) {
        Intrinsics.checkParameterIsNotNull(newsList, "newsList");
        // Iterate over a copy because entries are replaced or removed in newsList
        Iterator it = CollectionsKt.toList((Iterable) newsList).iterator();

        while (true) {
            BaseEntity newsItem;
            while (true) {
                if (!it.hasNext()) {
                    return;
                }

                newsItem = (BaseEntity) it.next();
                if (newsItem.getType().equals("ad")) {
                    Iterator<? extends AdRenderer<BaseEntity>> adIterator = this.adList.iterator();

                    while (adIterator.hasNext()) {
                        AdRenderer<BaseEntity> ad = adIterator.next();
                        try {
                            if (ad.isFeedAd(newsItem)) {
                                BaseEntity adItem = ad.fetchAdData(this.context, newsItem);
                                // The index is looked up again in the live list, so positions stay
                                // correct after earlier ad entries have been removed or replaced.
                                int oldIdx = newsList.indexOf(newsItem);
                                if (adItem == null) {
                                    newsList.remove(oldIdx);
                                    break;
                                }

                                if (ad.getAdType(adItem) != -1) {
                                    newsList.remove(oldIdx);
                                    newsList.add(oldIdx, adItem);
                                    break;
                                }

                                newsList.remove(oldIdx);
                                break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }


        }
    }

    private final void appendFallbackNews(FeedChannelEntity channelEntity, List<BaseEntity> outData, int page) {
        // This may go to the network if the channel cache is empty.
        List<FeedChannelEntity> fallbackChannels = this.loadChannels();
        FeedChannelEntity matchedChannel = null;
        Iterator iterator = fallbackChannels.iterator();

        // There is no break, so when several channels share the name the last one wins.
        while (iterator.hasNext()) {
            FeedChannelEntity item = (FeedChannelEntity) iterator.next();
            if (item.getName().equals(channelEntity.getName())) {
                matchedChannel = item;
            }
        }

        // Skipped when the match has the same list URL, since that would re-request the page that
        // just failed and could fall back again.
        if (matchedChannel != null && !Intrinsics.areEqual(matchedChannel.getListUrl(), channelEntity.getListUrl())) {
            outData.addAll(this.loadEntries(matchedChannel, page));
        }
    }

    private final List<FeedChannelEntity> fetchChannels() {
        List channels = null;
        Map param = CommonParams.getCommonParams(this.context);
        // needad is always sent as "Y"; a default device id is added only when the common
        // parameters lack "did".
        param.put("needad", "Y");
        if (!param.containsKey("did")) {
            param.put("did", "089n1");
        }
        FeedDataSource feedDataSource = this.dataSource;
        Intrinsics.checkExpressionValueIsNotNull(param, "param");
        ChannelResponse channelResp = feedDataSource.requestChannels(param);
        // Any code other than 0 gives an empty list, which the caller's retry loop counts as a
        // failed attempt.
        if (channelResp.getCode() == 0) {

            ChannelResponse.ChannelList data = channelResp.getChannels();
            Intrinsics.checkExpressionValueIsNotNull(data, "channelResp.data");
            List<FeedChannelEntity> channelList =data.getChannels();
            Intrinsics.checkExpressionValueIsNotNull(channelList, "channelResp.data.chanel");
            channels = channelList;
        }

        if (channels == null) {
            channels = new ArrayList();
        }

        return channels;
    }

    /**
     * Differs from fetchChannels only by the extra_channel and extra_num parameters, sent as
     * decimal strings.
     */
    private final List<FeedChannelEntity> fetchExtraChannels(String needAd, int extraChannel, int extraNum) {
        List channels = null;
        Map param = CommonParams.getCommonParams(this.context);
        param.put("needad", "Y");
        param.put("extra_channel", String.valueOf(extraChannel));
        param.put("extra_num", String.valueOf(extraNum));
        if (!param.containsKey("did")) {
            param.put("did", "089n1");
        }

        FeedDataSource feedDataSource = this.dataSource;
        Intrinsics.checkExpressionValueIsNotNull(param, "param");
        ChannelResponse channelResp = feedDataSource.requestChannels(param);
        if (channelResp.getCode() == 0) {
            ChannelResponse.ChannelList data = channelResp.getChannels();
            Intrinsics.checkExpressionValueIsNotNull(data, "channelResp.data");
            List<FeedChannelEntity> channelList = data.getChannels();
            Intrinsics.checkExpressionValueIsNotNull(channelList, "channelResp.data.chanel");
            channels = channelList;
        }

        if (channels == null) {
            channels = new ArrayList();
        }

        return channels;
    }
}
