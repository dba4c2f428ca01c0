/*
 * Network contract for channels, news pages and event reports; ApiConfig holds the channel
 * category endpoint, which BaseApiClient reads through the interface's config constant.
 */
package com.daltabex.feed.channel;

import com.daltabex.feed.channel.model.ChannelPage;
import com.daltabex.feed.channel.model.ChannelResponse;

import java.util.Map;

public interface RemoteApi {
     /**
      * Interface fields are implicitly public static final, so every implementation shares this
      * one ApiConfig.
      */
     ApiConfig config = ApiConfig.INSTANCE;
     ChannelResponse requestChannels(Map<String, String> param);
     ChannelPage requestNews(String channelUrl, Map<String, String> param);
     void reportEvent(Map<String, String> param);


    final class ApiConfig {


        static final ApiConfig INSTANCE = new ApiConfig();
        private static String categoryUrl = "http://newsapi.feedservice.example:8083/get_category";

        public final String getCategoryUrl() {
            return categoryUrl;
        }

        private ApiConfig(){}

    }
}
