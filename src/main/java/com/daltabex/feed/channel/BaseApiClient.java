/*
 * Turns feed server JSON into response objects. requestChannels and requestNews issue HTTP GETs
 * through HttpHelper, check the "errno" field and hand the payload to the injected FeedDataParser.
 * reportEvent sends a logging GET and ignores the reply. Each request starts from a default
 * failure object and overwrites it only when errno is 0, so callers test a status field instead of
 * catching exceptions.
 */
package com.daltabex.feed.channel;

import android.text.TextUtils;

import com.daltabex.feed.channel.model.ChannelPage;
import com.daltabex.feed.channel.model.ChannelResponse;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.support.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public class BaseApiClient implements RemoteApi {

    /**
     * Subclasses reach this through getJsonParser; FeedDataStore uses it to serialize its cache.
     */
    private FeedDataParser jsonParser;

    public BaseApiClient(FeedDataParser parseJson) {
        Intrinsics.checkParameterIsNotNull(parseJson, "parseJson");
        this.jsonParser = parseJson;
    }

    public final FeedDataParser getJsonParser() {
        return this.jsonParser;
    }

    @Override
    public ChannelResponse requestChannels(Map<String, String> param) {
        String resultJson;
        Intrinsics.checkParameterIsNotNull(param, "param");
        ChannelResponse resp = new ChannelResponse();
        // Code -10086 and the default error text stay in place when the body is empty or errno is
        // non-zero; callers treat any code other than 0 as failure.
        resp.setCode(-10086);
        resp.setErrorMessage("未知错误,请检查后台");

        resultJson =HttpHelper.getWithParams(config.getCategoryUrl(), param, null);
        if (!TextUtils.isEmpty(resultJson)) {
            try {
                JSONObject jsonObj = new JSONObject(resultJson);
                // getInt throws when "errno" is missing or not numeric, which lands in the catch
                // and gives code -10002.
                int errno = jsonObj.getInt("errno");
                if (errno == 0) {
                    resp.setCode(errno);
                    resp.setErrorMessage(jsonObj.optString("errmsg"));
                    ChannelResponse.ChannelList data = resp.getChannels();
                    Intrinsics.checkExpressionValueIsNotNull(data, "resp.data");
                    // The code was already set to 0, but if "data" or its "chanel" array is
                    // absent, the resulting exception resets it to -10002 in the catch.
                    data.setChannels(this.jsonParser.parseChannels(jsonObj.optJSONObject("data").optJSONArray("chanel").toString()));

                }
            } catch (Exception ex) {
                resp.setCode(-10002);
            }
        }

        return resp;
    }

    @Override
    public ChannelPage requestNews(String url, Map<String, String> param) {
        String resultJson;
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(param, "param");
        ChannelPage channelNewsResp = new ChannelPage();
        // The page field carries the status code and the name field the server message: -10086
        // until a reply with errno 0 sets them to 0 and errmsg.
        channelNewsResp.setPage(-10086);
        channelNewsResp.setName("未知错误,请检查后台");
        String paramsStr = "";
        // Adds a key=value& pair for each non-empty value and skips empty ones; {page=2} gives
        // "page=2&".
        for (String key : param.keySet()) {
            if (!TextUtils.isEmpty((CharSequence) param.get(key))) {
                paramsStr = paramsStr + key + '=' + ((String) param.get(key)) + '&';
            }
        }

        // The two parts are joined with '&', so url must already carry a query string; "list?c=1"
        // becomes "list?c=1&page=2&".
        String reqUrl = url + '&' + paramsStr;
       resultJson = HttpHelper.httpGet(reqUrl, null);




        if (!TextUtils.isEmpty((CharSequence) resultJson)) {
            try {
                JSONObject resultJsonObj = new JSONObject(resultJson);
                int errno = resultJsonObj.getInt("errno");
                if (errno == 0) {
                    channelNewsResp.setPage(errno);
                    channelNewsResp.setName(resultJsonObj.optString("errmsg"));
                    List<BaseEntity> newsList = new ArrayList<>();
                    // getJSONArray requires "data" to be an array; the parsed entries are copied
                    // into a new list before being stored.
                    newsList.addAll(this.jsonParser.parseNews(resultJsonObj.getJSONArray("data").toString()));
                    channelNewsResp.setItems(newsList);
                }
            } catch (Exception e) {
            }
        }
        return channelNewsResp;
    }

    @Override
    public void reportEvent(Map<String, String> param) {
        Intrinsics.checkParameterIsNotNull(param, "param");
        // The response string is discarded, so a failed report is never seen by applyConfig.
        HttpHelper.getWithParams("http://adapi.feedservice.example:7701/qsy/log.php", param, null);
    }
}
