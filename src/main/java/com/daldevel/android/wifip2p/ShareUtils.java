package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * SSID naming for this app's hotspots, the user profile, and the screens' statistics hooks.
 */
public class ShareUtils {

    /** Every hotspot SSID this app makes starts with this prefix. */
    static final String SSID_PREFIX = "WP2P-";
    private static final int MAX_SSID_LENGTH = 32;
    private static final String PREFS = "user_profile";

    /** Cuts an SSID to the 32 characters the platform allows; null stays null. */
    public static String formatSsid(String ssid) {
        if (ssid == null)
            return null;
        return ssid.length() > MAX_SSID_LENGTH ? ssid.substring(0, MAX_SSID_LENGTH) : ssid;
    }

    public static String buildSsid(String deviceName) {
        return formatSsid(SSID_PREFIX + deviceName);
    }

    public static String getDeviceName(Context context) {
        return getProfile(context).name;
    }

    /** The device name carried in an SSID this app made, or null for any other SSID. */
    public static String parseSsid(String ssid) {
        if (ssid == null)
            return null;
        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1)
            ssid = ssid.substring(1, ssid.length() - 1);
        if (!ssid.startsWith(SSID_PREFIX))
            return null;
        return ssid.substring(SSID_PREFIX.length());
    }

    /** Little-endian int (as DhcpInfo holds it) to dotted form. */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /** A peer hotspot of this app is being joined: the transfer is connecting. */
    public static TransferState stateFromSsid(String ssid) {
        return parseSsid(ssid) != null ? TransferState.CONNECTING : TransferState.IDLE;
    }

    /** The stored profile; on the first call a random id and the device model as name are stored. */
    public static synchronized UserProfile getProfile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("id")) {
            prefs.edit().putString("id", String.valueOf(1000 + new Random().nextInt(9000)))
                    .putString("name", Build.MODEL).putInt("avatar", 0).commit();
        }
        UserProfile profile = new UserProfile();
        profile.id = prefs.getString("id", "");
        profile.name = prefs.getString("name", Build.MODEL);
        profile.avatarIndex = prefs.getInt("avatar", 0);
        return profile;
    }

    public static void saveProfile(Context context, UserProfile profile) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("name", profile.name).putInt("avatar", profile.avatarIndex).commit();
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
