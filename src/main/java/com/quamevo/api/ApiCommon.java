/*
 * Forwards ad data requests, ad event and URL reports, push mark updates and several info lookups
 * to one wrapper built from the Context. Results are delivered through Callback objects or, in the
 * Sync variants, returned directly. The chained configuration calls test, advert and clear return
 * this and act only when the wrapper is also a ConfCommon. Shorter overloads fill absent trailing
 * arguments with null before forwarding. The only check made here is in report, which stops on a
 * null or empty URL array.
 */
package com.quamevo.api;

import android.content.Context;
import android.util.Log;

import com.quamevo.api.chafer.CFADTXType;
import com.quamevo.api.common.ADDLTencent;
import com.quamevo.api.common.ADData;
import com.quamevo.api.common.ADEvent;
import com.quamevo.api.common.ADNotifyAlive;
import com.quamevo.api.common.ApiNorWrapper;
import com.quamevo.api.common.ConfCommon;
import com.quamevo.api.common.IApiWrapper;
import com.quamevo.api.common.IncentiveVideoConfig;
import com.quamevo.api.common.MovieInfo;
import com.quamevo.api.common.NotifyInfo;
import com.quamevo.api.common.OneBaOneBaSwitchInfo;
import com.quamevo.api.common.OperateInfo;
import com.quamevo.api.common.TokenType;
import com.quamevo.api.common.UpdateInfo;
import com.quamevo.api.common.WelfareInfo;

import java.util.List;
import java.util.Map;

final class ApiCommon implements IApiCommon {

    /**
     * Created once per instance in the constructor and used by every method; nothing replaces it.
     */
    private final IApiWrapper WRAPPER;

    ApiCommon(Context context) {
        WRAPPER = new ApiNorWrapper(context);
    }

    @Override
    public final IApiCommon test(boolean isTest) {
        if (WRAPPER instanceof ConfCommon) {
            ((ConfCommon)WRAPPER).setTestUrl(isTest);
        }
        return this;
    }

    @Override
    public IApiCommon advert(String channelID, String channelName) {
        if (WRAPPER instanceof ConfCommon) {
            ((ConfCommon) WRAPPER).setTestAdvert(channelID, channelName);
        }
        return this;
    }

    @Override
    public IApiCommon clear(String ecpm) {
        // As with test and advert, clearing is skipped when the wrapper is not a ConfCommon, and
        // the caller still gets this back.
        if (WRAPPER instanceof ConfCommon) {
            ((ConfCommon) WRAPPER).clearAdvertReport(ecpm);
        }
        return this;
    }

    @Override
    public void fetchADData(String apKey, String version,String channel, Callback<ADData> callback, String adverStr,String beforeStr) {
        WRAPPER.fetchADData(apKey,version,channel, callback,adverStr,beforeStr);
    }

    @Override
    public void fetchADData(String apKey, String version, String channel, Callback<ADData> callback, String advertStr) {
        // Without beforeStr the wrapper gets null for it; the three-argument form below sends null
        // for both advertStr and beforeStr.
        WRAPPER.fetchADData(apKey,version,channel,callback,advertStr,null);
    }

    @Override
    public void fetchADData(String apKey, String version, String channel, Callback<ADData> callback) {
        WRAPPER.fetchADData(apKey,version,channel,callback,null,null);
    }

    @Override
    public void fetchADDLTencent(String advertStr, Callback<ADDLTencent> callback) {
        WRAPPER.fetchADDLTencent(advertStr,callback);
    }

    @Override
    public void report(String[] urls, String channel, String key) {
        // Null or zero-length URL arrays return early, so the wrapper never sees them. For
        // example, report(new String[0], c, k) only logs a warning, and only when Api.LOG is true.
        if (urls == null || urls.length == 0) {
            if (Api.LOG) {
                Log.w("DB_API_SANT", "上报地址为空");
            }
            return;
        }
        WRAPPER.report(urls,channel,key);
    }

    @Override
    public void updatePushMark(String url, TokenType tokenType, String deviceToken) {
        WRAPPER.updatePushMark(url,tokenType,deviceToken);
    }

    @Override
    public void reportAdvertTencent(String url, ADEvent event) {
        WRAPPER.reportAdvertTencent(url,event);
    }

    @Override
    public void reportAdvertTencent(String url, ADEvent event, CFADTXType adType) {
        WRAPPER.reportAdvertTencent(url,event,adType);
    }

    /**
     * The type parameter binds tClass to the callback's result type, so a Class<Foo> pairs only
     * with a Callback<Foo>; both go to the wrapper as given.
     */
    @Override
    public <T> void reportAdvertTencent(String url, ADEvent event, CFADTXType adtxType, Class<T> tClass, Callback<T> callback) {
        WRAPPER.reportAdvertTencent(url,event,adtxType,tClass,callback);
    }

    @Override
    public void fetchUpdateInfo(String version, Callback<UpdateInfo> callback) {
        WRAPPER.fetchUpdateInfo(version,callback);
    }

    @Override
    public void fetchNotifyInfo(Callback<NotifyInfo> callback) {
        WRAPPER.fetchNotifyInfo(callback);
    }

    @Override
    public void fetchIncentiveVideoConfig(Callback<IncentiveVideoConfig> callback) {
        WRAPPER.fetchIncentiveVideoConfig(callback);
    }

    @Override
    public void fetchDianyuanMovie(Callback<List<MovieInfo>> callback) {
        WRAPPER.fetchDianyuanMovie(callback);
    }

    @Override
    public NotifyInfo fetchNotifyInfoSync() {
        return WRAPPER.fetchNotifyInfoSync();
    }

    /**
     * The form without a channel and the form with one call separate wrapper methods; neither one
     * defaults to the other.
     */
    @Override
    public void fetchOperate(Callback<Map<String, OperateInfo>> callback) {
        WRAPPER.fetchOperate(callback);
    }

    @Override
    public void fetchOperate(String channel, Callback<Map<String, OperateInfo>> callback) {
        WRAPPER.fetchOperate(channel,callback);
    }

    /**
     * Returns the map directly instead of through a callback; what comes back on failure is
     * decided by the wrapper.
     */
    @Override
    public Map<String, OperateInfo> fetchOperateSync() {
        return WRAPPER.fetchOperateSync();
    }

    @Override
    public Map<String, OperateInfo> fetchOperateSync(String channel) {
        return WRAPPER.fetchOperateSync(channel);
    }

    @Override
    public void fetchWelfareInfo(Callback<List<WelfareInfo>> callback) {
        WRAPPER.fetchWelfareInfo(callback);
    }

    @Override
    public void fetchNotifyAliveInfo(Callback<ADNotifyAlive> callback) {
        WRAPPER.fetchNotifyAliveInfo(callback);
    }

    @Override
    public void fetchOneBaOneBaSwitchInfo(Callback<OneBaOneBaSwitchInfo> callback) {
        WRAPPER.fetchOneBaOneBaSwitchInfo(callback);
    }

    @Override
    public void fetchADAPPStore(String apKey, String version, Callback<ADData> callback) {
        WRAPPER.fetchADAPPStore(apKey, version, callback);
    }

    /**
     * Calls a separate wrapper method from fetchADAPPStore, with the same apKey and version
     * arguments.
     */
    @Override
    public void fetchADAPPStoreForScreenOn(String apKey, String version, Callback<ADData> callback) {
        WRAPPER.fetchADAPPStoreForScreenOn(apKey, version, callback);
    }

    @Override
    public void fetchADAPPStore(String apKey, Callback<ADData> callback) {
        // The two-argument form sends null as the version.
        WRAPPER.fetchADAPPStore(apKey, null, callback);
    }
}
