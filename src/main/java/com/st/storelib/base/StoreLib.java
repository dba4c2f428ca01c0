/*
 * Sets up the store library once at application start. It stores the global flags and the host
 * callback in static fields, initialises preferences, and configures the shared OkGo HTTP client
 * with the device's WebView User-Agent. It then starts a background thread that sets up the
 * optional reporting SDK and the cart manager. Other classes read appContext, the flags and
 * callback directly, so init must run before them. DefaultCategory exposes the search-screen slot
 * ids as static fields that can be reassigned.
 */
package com.st.storelib.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.st.storelib.cart.CarManager;
import com.st.storelib.pref.PreferenceManager2;
import com.daldevel.universe.server.SdkManager;
import com.daltabex.feedad.config.ConfigureLoader;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class StoreLib {

    /**
     * Holds the application context rather than an activity, so keeping it in a static field does
     * not hold on to any screen.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static boolean debugMode;
    public static boolean logEnabled;
    public static boolean upgradeEnabled;

    /**
     * Host-supplied hooks. HomePresenter calls getDefaultHome on it when the view gives no title,
     * so it must be set by then.
     */
    public static StoreCallback callback;

    /**
     * rp decides whether the reporting SDK is initialised on the background thread; debug also
     * gates the StrictMode change, and log and upgrade are only stored.
     */
    public static void init(Application application, boolean debug, boolean rp, boolean log, boolean upgrade, StoreCallback cb) {
        debugMode = debug;
        logEnabled = log;
        upgradeEnabled = upgrade;
        callback = cb;

        // Only in non-debug builds on API 24 and above: the VM policy is replaced by one built
        // with no checks enabled, so no VM-level StrictMode detection is active.
        if (!debug && Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        // Preferences are initialised first, on the calling thread, so reads such as getInviteCode
        // work once init returns.
        PreferenceManager2.getInstance().init(application);

        appContext = application.getApplicationContext();

        initHttp(application);

        // SDK and cart setup run on a new thread, so init returns without waiting for them to
        // finish.
        InitThread thread = new InitThread(application.getApplicationContext(), rp);
        thread.start();
    }

    /**
     * Reads the stored invite code, passing an empty string as the default value.
     */
    public static String getInviteCode() {
        return PreferenceManager2.getInstance().getString("invite_code", "");
    }

    private static class InitThread extends Thread {

        private Context context;
        private boolean reportEnabled;

        private InitThread(Context context, boolean reportEnabled) {
            this.context = context;
            this.reportEnabled = reportEnabled;
        }

        @Override
        public void run() {
            // init the universe sdk
            if (reportEnabled) {
                SdkManager.init(context, ConfigureLoader.load(context));
            }
            // init car
            CarManager.getInstance().init(context);
        }
    }

    /**
     * Must run before any OkGo request, because later requests use this client and the common
     * User-Agent header added at the end.
     */
    private static void initHttp(Application context) {
        //1.OKHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //全局的读取超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        //2.公共的请求头
        HttpHeaders headers = new HttpHeaders();
        // Requests then carry the same User-Agent string that a WebView on this device reports.
        headers.put("User-Agent", getUserAgent(context));

        OkGo.getInstance()
                .init(context)                     //必须调用初始化， 初始化OkGo
                .setOkHttpClient(builder.build())  //必须设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)  //缓存模式
                .setCacheTime(-1L)                 //缓存过期时间
                .setRetryCount(3)                  //失败重试次数
                .addCommonHeaders(headers);        //header, 公共的请求头
    }

    /**
     * Tries a chain of sources. On API 17 and above it uses getDefaultUserAgent, falling back to
     * the http.agent system property if that throws. Below 17 it builds WebSettings through its
     * hidden (Context, WebView) constructor by reflection. If that fails, it reads the settings of
     * a new WebView.
     */
    @SuppressLint("NewApi")
    private static String getUserAgent(Context context) {
        String userAgent = null;

        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            try {
                Constructor<WebSettings> constructor = WebSettings.class.
                        getDeclaredConstructor(Context.class, WebView.class);
                // Access is opened only for this one call and is reset in the finally block even
                // if construction throws.
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    userAgent = settings.getUserAgentString();
                } finally {
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                userAgent = new WebView(context).getSettings().getUserAgentString();
            }
        }

        return userAgent;
    }

    /**
     * Ad slots (posIds) of the search screen: hot words, search results and related apps.
     */
    public static class DefaultCategory {
        /**
         * These are public and non-final, so callers can assign other slot ids and the getters
         * then return the new values.
         */
        public static String hotCategory = "POS00047";
        public static String searchCategory = "POS00048";
        public static String recommendCategory = "POS00049";

        public static String getHotCategory() {
            return hotCategory;
        }

        public static String getSearchCategory() {
            return searchCategory;
        }

        public static String getRecommendCategory() {
            return recommendCategory;
        }
    }
}
