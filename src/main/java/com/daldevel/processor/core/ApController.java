package com.daldevel.processor.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Wi-Fi access point control through the platform's WifiManager. On O and later the app's own AP
 * is a LocalOnlyHotspot; below O the AP is switched through WifiManager (HotspotManager).
 * getApState gives -1 when nothing is (or can be) started, 1 while the AP was asked for through
 * the system AP switch, 2 once the LocalOnlyHotspot is started.
 */
public class ApController {

    private static Context context;
    private static int apState = -1;
    private static String apName;
    private static Object hotspotReservation;
    private static boolean wifiWasEnabled;

    private ApController() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    private static WifiManager getWifiManager(Context ctx) {
        return (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getApState() {
        return apState;
    }

    /**
     * The system AP switch, read through WifiManager's isWifiApEnabled.
     */
    public static boolean isApEnabled(Context ctx) {
        try {
            Method method = WifiManager.class.getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(getWifiManager(ctx));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The AP asked for through the system switch is on.
     */
    public static boolean isApReady(Context ctx) {
        return apState == 1 && isApEnabled(ctx);
    }

    /**
     * The LocalOnlyHotspot is started.
     */
    public static boolean isHotspotReady(Context ctx) {
        return apState == 2 && hotspotReservation != null;
    }

    public static boolean isHotspotEnabled(Context ctx) {
        return isHotspotReady(ctx) || isApEnabled(ctx);
    }

    public static String getApName(Context ctx) {
        return apName;
    }

    /**
     * Starts the LocalOnlyHotspot on O and later; Wi-Fi is left as it is. The state is 2 once the
     * platform reports the hotspot started.
     */
    public static void startLocalAp(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            apState = -1;
            return;
        }
        WifiManager wifiManager = getWifiManager(ctx);
        wifiWasEnabled = wifiManager.isWifiEnabled();
        try {
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    hotspotReservation = reservation;
                    if (reservation.getWifiConfiguration() != null) {
                        apName = reservation.getWifiConfiguration().SSID;
                    }
                    apState = 2;
                }

                @Override
                public void onStopped() {
                    hotspotReservation = null;
                    apState = -1;
                }

                @Override
                public void onFailed(int reason) {
                    hotspotReservation = null;
                    apState = -1;
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            e.printStackTrace();
            apState = -1;
        }
    }

    /**
     * Checks every second on the main thread, for 30 seconds, whether the AP is up: delivers each
     * tick at which it is until the subscriber unsubscribes, or completes without a value when it
     * never comes up.
     */
    public static void observeApStart(Subscriber<? super Long> subscriber, final Activity activity) {
        Observable.interval(1, TimeUnit.SECONDS)
                .take(30)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return isHotspotEnabled(activity);
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Opens the system's tethering settings, where the user switches the AP on; the state is 1
     * from then on.
     */
    public static void openSettings(Activity activity) {
        apState = 1;
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void closeAp(Context ctx) {
        if (hotspotReservation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((WifiManager.LocalOnlyHotspotReservation) hotspotReservation).close();
        }
        hotspotReservation = null;
        apName = null;
        apState = -1;
    }

    /**
     * Closes the app's AP and, when the system AP switch is still on, sends the user to turn it
     * off.
     */
    public static void forceCloseAp(Activity activity) {
        closeAp(activity);
        if (isApEnabled(activity)) {
            openSettings(activity);
            apState = -1;
        }
    }

    public static void restoreWifi(Context ctx) {
        if (wifiWasEnabled) {
            getWifiManager(ctx).setWifiEnabled(true);
        }
    }

    /**
     * Ends the app's AP and gives Wi-Fi back.
     */
    public static void stop(Context ctx) {
        closeAp(ctx);
        restoreWifi(ctx);
    }

    /**
     * Leaves the Wi-Fi network the app joined for a transfer.
     */
    public static void disconnect(Context ctx) {
        getWifiManager(ctx).disconnect();
    }

    /**
     * Called once the phone joined the peer's network: from then on its requests go over that
     * Wi-Fi network (VolleyManager binds the process to it).
     */
    public static void onWifiConnected(Context ctx) {
        com.daldevel.httplite.VolleyManager.bindProcessToWifi(ctx);
    }
}
