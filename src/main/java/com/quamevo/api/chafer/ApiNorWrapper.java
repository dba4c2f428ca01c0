package com.quamevo.api.chafer;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quamevo.api.ApiNorHelper;
import com.quamevo.api.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The news API over HTTP: GETs on the API host, JSON answers read as the models.
 */
public class ApiNorWrapper implements IApiWrapper, ConfChafer {

    private final Context context;
    private boolean testUrl;
    private String testChannelID;
    private String testChannelName;

    public ApiNorWrapper(Context context) {
        this.context = context;
    }

    private Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        if (testUrl) {
            map.put("test", "1");
        }
        if (testChannelID != null) {
            map.put("adchannel", testChannelID);
            map.put("adchannelname", testChannelName);
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Override
    public void setTestUrl(boolean isTest) {
        testUrl = isTest;
    }

    @Override
    public void setTestAdvert(String channelID, String channelName) {
        testChannelID = channelID;
        testChannelName = channelName;
    }

    @Override
    public void fetchCFTabs(Callback<List<CFTab>> callback) {
        ApiNorHelper.fetch("/chafer/tabs", params(), new TypeToken<List<CFTab>>() {
        }.getType(), callback);
    }

    @Override
    public void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback, String subTabID, String updateKey) {
        ApiNorHelper.fetch("/chafer/news", params("channel", channelID, "tab", tabID, "page", String.valueOf(pageIndex),
                "subtab", subTabID, "updatekey", updateKey), new TypeToken<List<CFITNews>>() {
        }.getType(), callback);
    }

    @Override
    public void fetchCFPush(Callback<CFPush> callback) {
        ApiNorHelper.fetch("/chafer/push", params(), CFPush.class, callback);
    }

    @Override
    public CFPush fetchCFPushSync() {
        return ApiNorHelper.fetchSync("/chafer/push", params(), CFPush.class);
    }

    @Override
    public void fetchCFMenus(Callback<CFMenu[]> callback) {
        ApiNorHelper.fetch("/chafer/menus", params(), CFMenu[].class, callback);
    }

    @Override
    public void fetchCFPenis(Callback<String> callback) {
        ApiNorHelper.fetch("/chafer/penis", params(), String.class, callback);
    }

    @Override
    public void fetchCFFlow(Callback<List<CFFlow>> callback) {
        ApiNorHelper.fetch("/chafer/flow", params(), new TypeToken<List<CFFlow>>() {
        }.getType(), callback);
    }

    @Override
    public void fetchToken(Callback<CFToken> callback) {
        ApiNorHelper.fetch("/chafer/token", params(), CFToken.class, callback);
    }

    @Override
    public void report(String title, String content, String token, int level, String subKey, String subTitle) {
        ApiNorHelper.fetch("/chafer/report", params("title", title, "content", content, "token", token,
                "level", String.valueOf(level), "subkey", subKey, "subtitle", subTitle), Object.class, null);
    }
}
