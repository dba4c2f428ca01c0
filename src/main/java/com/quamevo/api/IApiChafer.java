package com.quamevo.api;

import com.quamevo.api.chafer.CFFlow;
import com.quamevo.api.chafer.CFItem;
import com.quamevo.api.chafer.CFMenu;
import com.quamevo.api.chafer.CFPush;
import com.quamevo.api.chafer.CFTab;
import com.quamevo.api.chafer.CFToken;

import java.util.List;

/**
 * The news ("chafer") API: tabs, news pages, push, menus, flow and token.
 */
public interface IApiChafer {

    IApiChafer test(boolean isTest);

    IApiChafer advert(String channelID, String channelName);

    void openReport(boolean open);

    void fetchCFTabs(Callback<List<CFTab>> callback);

    void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback);

    void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback, String subTabID);

    void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback, String subTabID, String updateKey);

    void fetchCFPush(Callback<CFPush> callback);

    CFPush fetchCFPushSync();

    void fetchCFMenus(Callback<CFMenu[]> callback);

    void fetchCFPenis(Callback<String> callback);

    void fetchCFFlow(Callback<List<CFFlow>> callback);

    void fetchToken(Callback<CFToken> callback);
}
