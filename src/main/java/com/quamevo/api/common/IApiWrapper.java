/*
 * Declares the client calls for update info, notification-bar content, welfare entries, ad data,
 * operating slots, the switch info, recommended movies, incentive video config, push marks and ad
 * event reports. Fetch methods hand their result to a Callback, except the Sync variants, which
 * return it directly to the caller. Result types such as UpdateInfo, NotifyInfo and WelfareInfo
 * are Parcelable, so they can be passed on between Android components.
 */
package com.quamevo.api.common;

import com.quamevo.api.Callback;
import com.quamevo.api.chafer.CFADTXType;

import java.util.List;
import java.util.Map;

public interface IApiWrapper {

    /**
     * 获取更新信息
     *
     * @param cid      渠道id
     * @param listener 获取更新信息完成回调
     */
    void fetchUpdateInfo(String cid, final Callback<UpdateInfo> listener);

    /**
     * 获取广告改造信息
     *
     * @param listener 获取广告改造完成回调
     */
    void fetchNotifyInfo(final Callback<NotifyInfo> listener);

    /**
     * 同步获取广告改造信息
     */
    NotifyInfo fetchNotifyInfoSync();

    /**
     * 获取福利专区
     *
     * @param listener 获取福利专区完成回调
     */
    void fetchWelfareInfo(final Callback<List<WelfareInfo>> listener);

    /**
     * 获取广告信息
     *
     * @param sid       应用ID
     * @param tid       页面id
     * @param iid       广告位ID
     * @param callback listener
     */
    void fetchADData(String sid, String tid, String iid, final Callback<ADData> callback);
    void fetchADData(String sid, String tid, String iid, final Callback<ADData> callback, String auxinfo);
    /**
     * Adds coverpath ahead of auxinfo; both extra parameters are Strings, so swapping them between
     * overloads still compiles and has to be caught by the caller.
     */
    void fetchADData(String sid, String tid, String iid, final Callback<ADData> callback, String coverpath, String auxinfo);

    /**
     * This method and the ScreenOn variant below share one signature, so the caller chooses
     * between them by method name, not by any argument.
     */
    void fetchADAPPStore(String sid, String type, final Callback<ADData> callback);
    void fetchADAPPStoreForScreenOn(String sid, String type, final Callback<ADData> callback);

    /**
     * 同步获取运营位信息
     *
     * @param position 运营位id
     */
    Map<String, OperateInfo> fetchOperateSync(String position);

    /**
     * 同步获取所有运营位信息
     */
    Map<String, OperateInfo> fetchOperateSync();

    /**
     * 获取运营位信息
     */
    void fetchOperate(String position, final Callback<Map<String, OperateInfo>> listener);

    void fetchOneBaOneBaSwitchInfo(final Callback<OneBaOneBaSwitchInfo> listener);
    /**
     * 获取所有运营位信息
     */
    void fetchOperate(final Callback<Map<String, OperateInfo>> listener);

    /**
     * 获取电源推荐影片列表
     *
     * @param listener 获取电源推荐影片列表完成回调
     */
    void fetchDianyuanMovie(final Callback<List<MovieInfo>> listener);

    /**
     * 同步PUSH ID和渠道号
     */
    void updatePushMark(String openId, TokenType type, String channel);

    /**
     * 获取激励视频配置
     *
     * @param listener 获取激励视频配置完成回调
     */
    void fetchIncentiveVideoConfig(final Callback<IncentiveVideoConfig> listener);

    void report(String[] url, String array, String did);

    //广点通接口，获取cl
    void fetchADDLTencent(String type, Callback<ADDLTencent> callback);
    void reportAdvertTencent(String cl, ADEvent event);

    /**
     * Adds a CFADTXType to the two-argument form; the generic overload below also takes clazz and
     * an extraCallback typed with the same T, so the class passed must match the callback's type.
     */
    void reportAdvertTencent(String cl, ADEvent event, CFADTXType type);

    <T> void reportAdvertTencent(String cl, ADEvent event, CFADTXType type, Class<T> clazz, Callback<T> extraCallback);

    void fetchNotifyAliveInfo(Callback<ADNotifyAlive> listener);
}
