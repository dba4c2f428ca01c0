package com.quamevo.api;

import com.quamevo.api.chafer.CFADTXType;
import com.quamevo.api.common.ADDLTencent;
import com.quamevo.api.common.ADData;
import com.quamevo.api.common.ADEvent;
import com.quamevo.api.common.ADNotifyAlive;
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

/**
 * The common API: adverts, operation slots, update and notify info, reports.
 */
public interface IApiCommon {

    IApiCommon test(boolean isTest);

    IApiCommon advert(String channelID, String channelName);

    IApiCommon clear(String ecpm);

    void fetchADData(String apKey, String version, String channel, Callback<ADData> callback, String adverStr, String beforeStr);

    void fetchADData(String apKey, String version, String channel, Callback<ADData> callback, String advertStr);

    void fetchADData(String apKey, String version, String channel, Callback<ADData> callback);

    void fetchADDLTencent(String advertStr, Callback<ADDLTencent> callback);

    void report(String[] urls, String channel, String key);

    void updatePushMark(String url, TokenType tokenType, String deviceToken);

    void reportAdvertTencent(String url, ADEvent event);

    void reportAdvertTencent(String url, ADEvent event, CFADTXType adType);

    <T> void reportAdvertTencent(String url, ADEvent event, CFADTXType adtxType, Class<T> tClass, Callback<T> callback);

    void fetchUpdateInfo(String version, Callback<UpdateInfo> callback);

    void fetchNotifyInfo(Callback<NotifyInfo> callback);

    void fetchIncentiveVideoConfig(Callback<IncentiveVideoConfig> callback);

    void fetchDianyuanMovie(Callback<List<MovieInfo>> callback);

    NotifyInfo fetchNotifyInfoSync();

    void fetchOperate(Callback<Map<String, OperateInfo>> callback);

    void fetchOperate(String channel, Callback<Map<String, OperateInfo>> callback);

    Map<String, OperateInfo> fetchOperateSync();

    Map<String, OperateInfo> fetchOperateSync(String channel);

    void fetchWelfareInfo(Callback<List<WelfareInfo>> callback);

    void fetchNotifyAliveInfo(Callback<ADNotifyAlive> callback);

    void fetchOneBaOneBaSwitchInfo(Callback<OneBaOneBaSwitchInfo> callback);

    void fetchADAPPStore(String apKey, String version, Callback<ADData> callback);

    void fetchADAPPStoreForScreenOn(String apKey, String version, Callback<ADData> callback);

    void fetchADAPPStore(String apKey, Callback<ADData> callback);
}
