/*
 * Keeps one SharedPreferences-backed store per namespace in a static map, so repeated lookups for
 * the same name return the same object. Blank names resolve to the "spUtils" namespace, and writes
 * are applied asynchronously.
 */
package com.daltabex.feed.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    private SharedPreferences prefs;
    /**
     * Keyed by resolved namespace; no entry is ever removed, so each store lasts for the process.
     */
    private static Map<String, PreferenceStore> instances = new HashMap<String, PreferenceStore>();

    public static PreferenceStore getInstance(Context context) {
        // The empty string counts as blank, so this resolves to "spUtils".
        return getNamedInstance(context, "");
    }

    public static PreferenceStore getNamedInstance(Context context, String namespace) {
        if (isBlank(namespace)) {
            namespace = "spUtils";
        }

        PreferenceStore instance = instances.get(namespace);
        if (instance == null) {
            // The Context is used only on first creation; later calls for that namespace reuse the
            // first store regardless of the context passed.
            instance = new PreferenceStore(context, namespace);
            instances.put(namespace, instance);
        }

        return instance;
    }

    private PreferenceStore(
            Context context,
            String namespace) {
        prefs = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, reporting no
        // success or failure.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Null, empty and whitespace-only strings count as blank; "a " does not.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
