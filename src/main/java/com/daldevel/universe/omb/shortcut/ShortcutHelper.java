package com.daldevel.universe.omb.shortcut;

import android.content.Context;

/**
 * Remembers which launcher shortcuts the SDK has created.
 */
public class ShortcutHelper {
    static final String PREFS = "omb_shortcuts";

    public static boolean exists(Context context, String title, String url) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(key(title, url));
    }

    static void remember(Context context, String title, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key(title, url), true).apply();
    }

    private static String key(String title, String url) {
        return title + "|" + url;
    }
}
