/*
 * Holds process-wide SDK setup and sends ad requests to the API URL. getInstance runs setup once,
 * guarded by the initialized flag: it stores the application context, loads the configuration, and
 * initialises the image loader, the reporting User-Agent and resource lookup. It also starts the
 * Ali download manager, but only on an AliOS device. init2 runs the same steps without touching
 * that flag. The request methods build an AdRequest from key-value parameters plus SDK info and a
 * User-Agent header; the sync form returns the parsed JSON or null, and the async form passes the
 * result to a callback.
 */
package com.daltabex.feedad.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.omb.component.ali.AliDLManager;
import com.daltabex.feedad.ResourceFinder;
import com.daltabex.feedad.config.Configure;
import com.daltabex.feedad.config.ConfigureLoader;
import com.daltabex.feedad.network.AdRequest;
import com.daltabex.feedad.network.AdRequestCallback;
import com.daltabex.feedad.network.ApiUrls;
import com.daltabex.feedad.network.AppContextProvider;
import com.daltabex.feedad.network.NetworkUtils;
import com.daltabex.feedad.network.RequestParam;
import com.daltabex.feedad.report.ReportManager;
import com.daltabex.feedad.util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkManager {

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static SdkManager getInstance(Context context) {
        // The check and the set are separate, so two threads entering together can both run setup;
        // the flag is set only after every step completes, so a throw leaves it false and the next
        // call tries again.
        if (!initialized.get()) {
            AppContextProvider.setContext(context.getApplicationContext());
            config = ConfigureLoader.load(context);
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));

            ReportManager.getInstance().addParam("User-Agent", NetworkUtils.getUserAgent(context.getApplicationContext()));
            ResourceFinder.getInstance().init(context.getPackageName(), context.getResources());
            // Recomputed on each setup; on a device that is not AliOS it stays false and the
            // download manager is not started.
            aliOsEnabled.set(isAliOsDevice());
            if (isAliOsEnabled()) {
                AliDLManager.getInstance().init(context.getApplicationContext());
            }
            initialized.set(true);
        }

        // The singleton is created eagerly, so the context matters only while setup has not yet
        // run.
        return instance;
    }

    private static boolean isAliOsDevice() {
        // Exact, case-sensitive comparison with AliOS; TextUtils.equals accepts null and then
        // returns false.
        return TextUtils.equals("AliOS", AppUtils.getAliInfos());
    }

    private static Configure config;

    /**
     * Returns null until one of the setup paths has loaded the configuration.
     */
    public static synchronized Configure getConfig() {
        return config;
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Unlike getInstance, runs setup every time and leaves initialized false, so repeated calls
     * redo every step.
     */
    public static void init2(Context context) {
        {
            AppContextProvider.setContext(context.getApplicationContext());
            config = ConfigureLoader.load(context);
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));

            ReportManager.getInstance().addParam("User-Agent", NetworkUtils.getUserAgent(context.getApplicationContext()));
            ResourceFinder.getInstance().init(context.getPackageName(), context.getResources());
            aliOsEnabled.set(isAliOsDevice());
            if (isAliOsEnabled()) {
                AliDLManager.getInstance().init(context.getApplicationContext());
            }
        }

    }


    /**
     * Written only during setup; reads false before then.
     */
    private static final AtomicBoolean aliOsEnabled = new AtomicBoolean(false);

    public static boolean isAliOsEnabled() {
        return aliOsEnabled.get();
    }


    private SdkManager() {
    }

    private static final SdkManager instance = new SdkManager();

    public JSONObject requestSync(final String posId, final String reqTimes) {
        // Wraps the two values as RequestParam objects so that both call forms share the
        // array-based request building.
        return requestSync(new RequestParam[]{new RequestParam() {
            @Override
            public String getKey() {
                return "posid";
            }

            @Override
            public String getValue() {
                return posId;
            }
        },
                new RequestParam() {
                    @Override
                    public String getKey() {
                        return "jgz_req_times";
                    }

                    @Override
                    public String getValue() {
                        return reqTimes;
                    }
                }
        });
    }

    public JSONObject requestSync(RequestParam[] params) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setUrl(ApiUrls.getApiUrl());
        // A null or empty array still sends a request, carrying only hst_sdk_info and the header.
        if (params != null && params.length > 0) {
            for (RequestParam param : params) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }
        builder.addParam("hst_sdk_info", AppUtils.getSdkInfos());
        builder.addHeader("User-Agent", NetworkUtils.getUserAgent(AppContextProvider.getContext()));
        AdRequest request = builder.build();
        JSONObject data = null;
        // Any exception from execute is logged and swallowed, so callers get null and cannot tell
        // a failure apart from an empty result.
        try {
            data = request.execute();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wsj", "FeedAdRequest fetchBzySyncMethod: Exception e = " + e.getMessage());
        }

        return data;
    }

    public void requestAsync(final String posId, final String reqTimes, final AdRequestCallback callback) {
        requestAsync(new RequestParam[]{new RequestParam() {
            @Override
            public String getKey() {
                return "posid";
            }

            @Override
            public String getValue() {
                return posId;
            }
        },
                new RequestParam() {
                    @Override
                    public String getKey() {
                        return "jgz_req_times";
                    }

                    @Override
                    public String getValue() {
                        return reqTimes;
                    }
                }
        }, callback);
    }

    public void requestAsync(RequestParam[] params, AdRequestCallback callback) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setUrl(ApiUrls.getApiUrl());
        if (params != null && params.length > 0) {
            for (RequestParam param : params) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }
        builder.addParam("hst_sdk_info", AppUtils.getSdkInfos());
        builder.addHeader("User-Agent", NetworkUtils.getUserAgent(AppContextProvider.getContext()));
        builder.setCallback(callback);
        AdRequest request = builder.build();
        // Returns at once; the result or failure reaches only the callback.
        request.executeAsync();
    }
}
