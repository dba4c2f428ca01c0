package com.st.storelib.pref;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Preferences of the store library ("store_prefs"): the invite code and the packages the user
 * uninstalled.
 */
public class PreferenceManager2 {

    private static final String KEY_UNINSTALLED = "uninstalled_packages";
    private static final PreferenceManager2 INSTANCE = new PreferenceManager2();

    private SharedPreferences prefs;

    public static PreferenceManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        prefs = application.getSharedPreferences("store_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public List<String> getUninstalledPackages() {
        Set<String> set = prefs.getStringSet(KEY_UNINSTALLED, Collections.<String>emptySet());
        return new ArrayList<>(set);
    }
}
