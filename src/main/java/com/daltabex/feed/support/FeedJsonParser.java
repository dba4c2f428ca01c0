/*
 * Converts between JSON text and the feed entities in both directions, for channel lists and for
 * mixed news-and-ad lists. Reading and writing use the same keys, so toChannelJson output feeds
 * parseChannels and toNewsJson output feeds parseNews. News and ads are told apart by a "type"
 * value of "msg" or "ad". parseNews declares JSONException, while the other methods rethrow it
 * unchecked through sneakyThrow.
 */
package com.daltabex.feed.support;

import com.daltabex.feed.channel.FeedDataParser;
import com.daltabex.feed.entity.AdEntity;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.entity.FeedNewsEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedJsonParser implements FeedDataParser {

    /**
     * A shared instance of an empty nested class that holds no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public List<FeedChannelEntity> parseChannels(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<FeedChannelEntity> channels;
            // An empty array yields Kotlin's read-only empty list, while a non-empty one yields a
            // mutable ArrayList, so callers must not add to the result without checking.
            if (array.length() > 0) {
                channels = new ArrayList<>();
                for (int i = 0, size = array.length() - 1; i <= size; i++) {
                    // getJSONObject throws if an element is not an object. optString does not
                    // throw on a missing key, so an entry lacking a key still becomes a channel
                    // with that field defaulted.
                    JSONObject obj = array.getJSONObject(i);
                    FeedChannelEntity entity = new FeedChannelEntity();
                    entity.setName(obj.optString("c_name"));
                    entity.setChannelId(obj.optString("chanel_id"));
                    entity.setListUrl(obj.optString("list_url"));
                    channels.add(entity);
                }
            } else {
                channels = CollectionsKt.emptyList();
            }
            return channels;
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public List<BaseEntity> parseNews(String json) throws JSONException {
        List<BaseEntity> news = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0, size = array.length() - 1; i <= size; i++) {
            JSONObject obj = array.getJSONObject(i);
            // The "type" value picks the entity: "msg" builds a news item, "ad" builds an ad, and
            // any other value is skipped without error.
            switch (obj.opt("type").toString()) {
                case "msg":
                    FeedNewsEntity fne = new FeedNewsEntity();
                    // Copies the JSON type, here "msg", over the "ad" default from BaseEntity.
                    fne.setType(obj.optString("type"));
                    fne.setChannelId(obj.optString("chanel_id"));
                    fne.setCount(obj.optInt("count"));
                    // img_urls is required: getJSONArray throws JSONException if it is missing.
                    // show_rpt below is optional and checked with has first.
                    JSONArray imgUrls = obj.getJSONArray("img_urls");
                    if (imgUrls.length() > 0) {
                        for (int j = 0, l = imgUrls.length() - 1; j <= l; j++) {
                            fne.getImageUrls().add(imgUrls.getString(j));
                        }
                    }
                    if (obj.has("show_rpt")) {
                        JSONArray showRpts = obj.getJSONArray("show_rpt");
                        if (showRpts.length() > 0) {
                            for (int j = 0, l = showRpts.length() - 1; j <= l; j++) {
                                fne.getShowReports().add(showRpts.getString(j));
                            }
                        }
                    }
                    fne.setNewsId(obj.optString("news_id"));
                    fne.setPubTime(obj.optString("pub_time"));
                    fne.setRptUrl(obj.optString("rpt_url"));
                    fne.setSource(obj.optString("source"));
                    fne.setTitle(obj.optString("title"));
                    fne.setUrl(obj.optString("url"));
                    news.add(fne);
                    break;
                case "ad":
                    AdEntity ne = new AdEntity();
                    ne.setType(obj.optString("type"));
                    ne.setPosId(obj.optString("posid"));
                    ne.setReqTimes(obj.optInt("jgz_req_times"));
                    news.add(ne);
                    break;
                default:
                    break;
            }
        }
        // Keeps input order with skipped items removed; an empty array returns an empty mutable
        // list.
        return news;
    }

    /**
     * Each output item mirrors the keys parseNews reads, so a list written here can be parsed
     * back.
     */
    @Override
    public String toNewsJson(List<? extends BaseEntity> newsList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (BaseEntity e : newsList) {
                JSONObject json = new JSONObject();
                // The type key is a fixed "msg" or "ad" taken from the class, not from the
                // entity's type field. Any other BaseEntity subtype is written as an empty object.
                if (e instanceof FeedNewsEntity) {
                    json.put("type", "msg");
                    json.put("chanel_id", ((FeedNewsEntity) e).getChannelId());
                    json.put("count", ((FeedNewsEntity) e).getCount());
                    // img_urls is always written, even when empty, because parseNews requires it.
                    // show_rpt is written only when it has entries, matching its optional read.
                    if (((FeedNewsEntity) e).getImageUrls() != null) {
                        JSONArray updateUrls = new JSONArray();
                        for (int m = 0, n = ((FeedNewsEntity) e).getImageUrls().size(); m < n; m++) {
                            updateUrls.put(((FeedNewsEntity) e).getImageUrls().get(m));
                        }
                        json.put("img_urls", updateUrls);
                    }
                    if (((FeedNewsEntity) e).getShowReports() != null && !((FeedNewsEntity) e).getShowReports().isEmpty()) {
                        JSONArray updateRpts = new JSONArray();
                        for (int m = 0, n = ((FeedNewsEntity) e).getShowReports().size(); m < n; m++) {
                            updateRpts.put(((FeedNewsEntity) e).getShowReports().get(m));
                        }
                        json.put("show_rpt", updateRpts);
                    }
                    // JSONObject.put with a null value removes the key, so null fields are left
                    // out and read back as optString defaults.
                    json.put("news_id", ((FeedNewsEntity) e).getNewsId());
                    json.put("pub_time", ((FeedNewsEntity) e).getPubTime());
                    json.put("rpt_url", ((FeedNewsEntity) e).getRptUrl());
                    json.put("source", ((FeedNewsEntity) e).getSource());
                    json.put("title", ((FeedNewsEntity) e).getTitle());
                    json.put("url", ((FeedNewsEntity) e).getUrl());
                } else if (e instanceof AdEntity) {
                    json.put("type", "ad");
                    json.put("posid", ((AdEntity) e).getPosId());
                    json.put("jgz_req_times", ((AdEntity) e).getReqTimes());
                }
                jsonArray.put(json);
            }
            String json = jsonArray.toString();
            return json;
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public String toChannelJson(List<? extends FeedChannelEntity> channelList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Writes the three keys parseChannels reads, in list order.
            for (FeedChannelEntity e : channelList) {
                JSONObject json = new JSONObject();
                json.put("c_name", e.getName());
                json.put("chanel_id", e.getChannelId());
                json.put("list_url", e.getListUrl());
                jsonArray.put(json);
            }
            String json = jsonArray.toString();
            return json;
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // 原样抛出受检异常，而无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
