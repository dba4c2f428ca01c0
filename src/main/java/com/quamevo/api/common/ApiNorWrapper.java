package com.quamevo.api.common;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.quamevo.api.ApiNorHelper;
import com.quamevo.api.Callback;
import com.quamevo.api.chafer.CFADTXType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common API over HTTP: each call is a GET of one path on the API host with its arguments as
 * query parameters; the JSON answer is the model itself.
 */
public class ApiNorWrapper implements IApiWrapper, ConfCommon {

    private final Context context;
    private boolean testUrl;
    private String testChannelID;
    private String testChannelName;
    private String clearEcpm;

    public ApiNorWrapper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
        if (clearEcpm != null) {
            map.put("clear", clearEcpm);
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
    public void clearAdvertReport(String ecpm) {
        clearEcpm = ecpm;
    }

    @Override
    public void fetchUpdateInfo(String cid, Callback<UpdateInfo> listener) {
        ApiNorHelper.fetch("/common/update", params("cid", cid), UpdateInfo.class, listener);
    }

    @Override
    public void fetchNotifyInfo(Callback<NotifyInfo> listener) {
        ApiNorHelper.fetch("/common/notify", params(), NotifyInfo.class, listener);
    }

    @Override
    public NotifyInfo fetchNotifyInfoSync() {
        return ApiNorHelper.fetchSync("/common/notify", params(), NotifyInfo.class);
    }

    @Override
    public void fetchWelfareInfo(Callback<List<WelfareInfo>> listener) {
        ApiNorHelper.fetch("/common/welfare", params(), new TypeToken<List<WelfareInfo>>() {
        }.getType(), listener);
    }

    @Override
    public void fetchADData(String sid, String tid, String iid, Callback<ADData> callback) {
        fetchADData(sid, tid, iid, callback, null, null);
    }

    @Override
    public void fetchADData(String sid, String tid, String iid, Callback<ADData> callback, String auxinfo) {
        fetchADData(sid, tid, iid, callback, null, auxinfo);
    }

    @Override
    public void fetchADData(String sid, String tid, String iid, Callback<ADData> callback, String coverpath, String auxinfo) {
        ApiNorHelper.fetch("/common/advert", params("sid", sid, "tid", tid, "iid", iid, "cover", coverpath, "aux", auxinfo),
                ADDNative.class, callback);
    }

    @Override
    public void fetchADAPPStore(String sid, String type, Callback<ADData> callback) {
        ApiNorHelper.fetch("/common/appstore", params("sid", sid, "type", type), ADDAPPStore.class, callback);
    }

    @Override
    public void fetchADAPPStoreForScreenOn(String sid, String type, Callback<ADData> callback) {
        ApiNorHelper.fetch("/common/appstore", params("sid", sid, "type", type, "screenon", "1"), ADDAPPStore.class, callback);
    }

    @Override
    public Map<String, OperateInfo> fetchOperateSync(String position) {
        return ApiNorHelper.fetchSync("/common/operate", params("position", position), new TypeToken<Map<String, OperateInfo>>() {
        }.getType());
    }

    @Override
    public Map<String, OperateInfo> fetchOperateSync() {
        return fetchOperateSync(null);
    }

    @Override
    public void fetchOperate(String position, Callback<Map<String, OperateInfo>> listener) {
        ApiNorHelper.fetch("/common/operate", params("position", position), new TypeToken<Map<String, OperateInfo>>() {
        }.getType(), listener);
    }

    @Override
    public void fetchOneBaOneBaSwitchInfo(Callback<OneBaOneBaSwitchInfo> listener) {
        ApiNorHelper.fetch("/common/switch", params(), OneBaOneBaSwitchInfo.class, listener);
    }

    @Override
    public void fetchOperate(Callback<Map<String, OperateInfo>> listener) {
        fetchOperate(null, listener);
    }

    @Override
    public void fetchDianyuanMovie(Callback<List<MovieInfo>> listener) {
        ApiNorHelper.fetch("/common/movies", params(), new TypeToken<List<MovieInfo>>() {
        }.getType(), listener);
    }

    @Override
    public void updatePushMark(String openId, TokenType type, String channel) {
        ApiNorHelper.doGet(ApiNorHelper.BASE_URL + "/common/push?openid=" + Uri.encode(openId) + "&type=" + type + "&channel=" + Uri.encode(channel), null);
    }

    @Override
    public void fetchIncentiveVideoConfig(Callback<IncentiveVideoConfig> listener) {
        ApiNorHelper.fetch("/common/incentive", params(), IncentiveVideoConfig.class, listener);
    }

    @Override
    public void report(String[] url, String array, String did) {
        for (String u : url) {
            if (u != null && u.length() > 0) {
                ApiNorHelper.doGet(u, null);
            }
        }
    }

    @Override
    public void fetchADDLTencent(String type, Callback<ADDLTencent> callback) {
        ApiNorHelper.fetch("/common/gdt", params("type", type), ADDLTencent.class, callback);
    }

    @Override
    public void reportAdvertTencent(String cl, ADEvent event) {
        reportAdvertTencent(cl, event, null, null, null);
    }

    @Override
    public void reportAdvertTencent(String cl, ADEvent event, CFADTXType type) {
        reportAdvertTencent(cl, event, type, null, null);
    }

    @Override
    public <T> void reportAdvertTencent(String cl, ADEvent event, CFADTXType type, Class<T> clazz, Callback<T> extraCallback) {
        Map<String, String> p = params("cl", cl, "event", String.valueOf(event), "adtype", String.valueOf(type));
        if (clazz != null) {
            ApiNorHelper.fetch("/common/gdt/report", p, clazz, extraCallback);
        } else {
            ApiNorHelper.fetch("/common/gdt/report", p, Object.class, null);
        }
    }

    @Override
    public void fetchNotifyAliveInfo(Callback<ADNotifyAlive> listener) {
        ApiNorHelper.fetch("/common/notifyalive", params(), ADNotifyAlive.class, listener);
    }
}
