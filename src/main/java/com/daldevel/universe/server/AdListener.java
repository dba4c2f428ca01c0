package com.daldevel.universe.server;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.daldevel.universe.omb.adbean.AdItem;
import com.daldevel.universe.omb.adbean.BzyAdResponse;
import com.daldevel.universe.omb.log.Log2;
import com.daldevel.universe.omb.network.bzy.BzyAdConfig;
import com.daldevel.universe.omb.network.report.Tracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The OMB ad client: requests the ad of a position id from the bzy endpoint, turns the reply
 * into an OmbSdkResponse with its Tracker, and answers on the main thread.
 */
public class AdListener {
    private OMBTracker currentAd;

    /**
     * Requests the ad of a position id. A reply without ads answers onError(AdError2); a failed
     * request or an unreadable reply answers onError(String).
     */
    public void requestAd(final String posId, final OmbAdCallback callback) {
        request(new RequestParam[]{new RequestParam() {
            @Override
            public String getKey() {
                return "posid";
            }

            @Override
            public String getValue() {
                return posId;
            }
        }}, new FeedAdViewHolder.LoadCallback() {
            @Override
            public void onLoaded(AdError2 result) {
                if (result.items == null || result.items.isEmpty()) {
                    callback.onError(result);
                    return;
                }
                OmbSdkResponse response = toResponse(result.items.get(0), result.getData());
                currentAd = new Tracker(response);
                callback.onLoaded(response);
            }

            @Override
            public void onFailed(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Raw request with the given parameters; onLoaded gets the parsed items and the raw reply.
     */
    public void request(final RequestParam[] params, final FeedAdViewHolder.LoadCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                Context context = AppContext.get();
                Map<String, String> query = new LinkedHashMap<>();
                if (params != null) {
                    for (RequestParam param : params) {
                        query.put(param.getKey(), param.getValue());
                    }
                }
                String sdkInfo = getSdkInfo(context);
                if (sdkInfo != null) {
                    query.put("hst_sdk_info", sdkInfo);
                }
                Map<String, String> headers = new LinkedHashMap<>();
                headers.put("User-Agent", UserAgentProvider.getUserAgent(context));
                try {
                    JSONObject json = HttpReporter.request(BzyAdConfig.getInstance().getUrl(), query, headers, null);
                    String raw = json.toString();
                    BzyAdResponse response = BzyAdResponse.fromJson(raw);
                    if (response == null) {
                        return "bad ad response";
                    }
                    AdError2 result = new AdError2(0, "no ad");
                    result.items = response.adItems;
                    result.setData(raw);
                    return result;
                } catch (Exception e) {
                    Log2.log("ad request failed: " + e);
                    return e.toString();
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof AdError2) {
                    callback.onLoaded((AdError2) result);
                } else {
                    callback.onFailed((String) result);
                }
            }
        }.execute();
    }

    /**
     * The tracker of the ad loaded last: onShown() reports the show, onClick(down, up) the click.
     */
    public OMBTracker getCurrentAd() {
        return currentAd;
    }

    /**
     * The report lists are filled the way Tracker reads them: startUrls carries the install
     * reports, installUrls the activation reports, activeUrls the deep-link reports.
     */
    static OmbSdkResponse toResponse(AdItem item, String raw) {
        OmbSdkResponse response = new OmbSdkResponse();
        response.setExtra(raw);
        response.setAdItem(item);
        response.appId = item.getAdImg();
        response.title = item.getTitle();
        response.description = item.getDesc();
        response.iconUrl = item.getIconImg();
        String type = item.getInteractionType();
        response.type = "app".equals(type) || "v_app".equals(type) || "market_app".equals(type)
                || "gdt_app".equals(type) ? OmbSdkResponse.Type.APP : OmbSdkResponse.Type.WEB;
        response.impressionUrls = listOf(item.getShowReport());
        response.clickUrls = listOf(item.getClickReport());
        response.downloadUrls = listOf(item.getDownReport());
        response.finishUrls = listOf(item.getDownSuccessReport());
        response.startUrls = listOf(item.getInstallSuccessReport());
        response.installUrls = listOf(item.getActivateReport());
        response.activeUrls = listOf(item.getDplnkReport());
        return response;
    }

    private static List<String> listOf(List<String> urls) {
        return urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    private static String getSdkInfo(Context context) {
        String sdks = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://" + context.getPackageName() + ".sdk_info/sdk_info"), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                sdks = cursor.getString(3);
            }
        } catch (Exception e) {
            Log2.log("sdk info not readable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sdks;
    }

    /**
     * Answer of requestAd: onLoaded with the ad, onError(AdError2) when the server had no ad,
     * onError(String) when the request failed.
     */
    public interface OmbAdCallback {
        void onLoaded(OmbSdkResponse response);

        void onError(AdError2 error);

        void onError(String msg);
    }
}
