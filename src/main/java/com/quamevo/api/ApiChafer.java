/*
 * Holds one wrapper built from the Context and forwards every fetch and report call to it. Results
 * come back from the wrapper through Callback objects, or as a return value for fetchCFPushSync.
 * The configuration methods test and advert return this for chaining, and they take effect only
 * when the wrapper is also a ConfChafer. The report overloads fill in missing arguments and end in
 * one method. That method drops the call unless openReport(true) was called first, because the
 * flag starts false.
 */
package com.quamevo.api;

import android.content.Context;

import com.quamevo.api.chafer.ApiNorWrapper;
import com.quamevo.api.chafer.CFFlow;
import com.quamevo.api.chafer.CFItem;
import com.quamevo.api.chafer.CFMenu;
import com.quamevo.api.chafer.CFPush;
import com.quamevo.api.chafer.CFTab;
import com.quamevo.api.chafer.CFToken;
import com.quamevo.api.chafer.ConfChafer;
import com.quamevo.api.chafer.IApiWrapper;
import com.quamevo.api.chafer.IReport;

import java.util.List;

final class ApiChafer implements IApiChafer,IReport {

    /**
     * Set once in the constructor; every public method reaches the network layer only through this
     * instance.
     */
    private final IApiWrapper WRAPPER;

    /**
     * 标记-是否打开上报开关
     */
    private boolean isOpenReport = false;


    ApiChafer(Context context) {
        WRAPPER = new ApiNorWrapper(context);
    }

    @Override
    public final IApiChafer test(boolean isTest) {
        // If the wrapper is not a ConfChafer the flag is ignored, but this is still returned so
        // chained calls keep working.
        if (WRAPPER instanceof ConfChafer) {
            ((ConfChafer) WRAPPER).setTestUrl(isTest);
        }
        return this;
    }

    @Override
    public IApiChafer advert(String channelID, String channelName) {
        if (WRAPPER instanceof ConfChafer) {
            ((ConfChafer) WRAPPER).setTestAdvert(channelID, channelName);
        }
        return this;
    }

    @Override
    public void openReport(boolean open) {
        this.isOpenReport=open;
    }

    @Override
    public final void fetchCFTabs(Callback<List<CFTab>> callback) {
        WRAPPER.fetchCFTabs(callback);
    }

    @Override
    public void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback) {
        // A missing subTabID and updateKey are passed as null down the overload chain.
        fetchCFNewses(channelID, tabID, pageIndex, otherObj, callback, null,null);
    }

    @Override
    public void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback, String subTabID) {
        fetchCFNewses(channelID, tabID, pageIndex, otherObj, callback, subTabID,null);
    }

    @Override
    public final void fetchCFNewses(String channelID, String tabID, int pageIndex, Object otherObj, Callback<List<CFItem>> callback, String subTabID, String updateKey) {
        WRAPPER.fetchCFNewses(channelID, tabID, pageIndex, otherObj, callback,subTabID,updateKey);
    }

    @Override
    public void fetchCFPush(Callback<CFPush> callback) {
        WRAPPER.fetchCFPush(callback);
    }

    @Override
    public CFPush fetchCFPushSync() {
        return WRAPPER.fetchCFPushSync();
    }

    @Override
    public void fetchCFMenus(Callback<CFMenu[]> callback) {
        WRAPPER.fetchCFMenus(callback);
    }

    @Override
    public void fetchCFPenis(Callback<String> callback) {
        WRAPPER.fetchCFPenis(callback);
    }

    @Override
    public void fetchCFFlow(Callback<List<CFFlow>> callback) {
        WRAPPER.fetchCFFlow(callback);
    }

    @Override
    public void fetchToken(Callback<CFToken> callback) {
        WRAPPER.fetchToken(callback);
    }

    @Override
    public void report(String title, String content) {
        // Each shorter overload defaults what it lacks: token null, level 0, subKey and subTitle
        // null. For example, report("a","b") ends as report("a","b",null,0,null,null).
        report(title,content, 0);
    }

    @Override
    public void report(String title, String content, int level) {
        report(title,content,null,level);
    }

    @Override
    public void report(String title, String content, String token) {
        report(title,content,token,0);
    }

    @Override
    public void report(String title, String content, String token, int level) {
        report(title,content,token,level,null,null);
    }

    @Override
    public void report(String title, String content, String token, int level, String subKey, String subTitle) {
        // Reports made before openReport(true), or after openReport(false), are dropped here
        // without reaching the wrapper.
        if (isOpenReport) {
            WRAPPER.report(title,content,token,level,subKey,subTitle);
        }
    }

}
