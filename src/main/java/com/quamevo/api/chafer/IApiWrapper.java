package com.quamevo.api.chafer;

import com.quamevo.api.Callback;

import java.util.List;

/**
 * What a news API implementation provides.
 */
public interface IApiWrapper {
    void fetchCFTabs(Callback<List<CFTab>> callback);

    void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback, String subTabID, String updateKey);

    void fetchCFPush(Callback<CFPush> callback);

    CFPush fetchCFPushSync();

    void fetchCFMenus(Callback<CFMenu[]> callback);

    void fetchCFPenis(Callback<String> callback);

    void fetchCFFlow(Callback<List<CFFlow>> callback);

    void fetchToken(Callback<CFToken> callback);

    void report(String title, String content, String token, int level, String subKey, String subTitle);
}
