/*
 * Writes one value into the private "share_data" preferences, choosing the typed put method from
 * the value's class and storing any other type as its toString text. Saving goes through
 * ApplyCompat, which uses apply when reflection finds it and falls back to commit.
 */
package com.daldevel.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Prefs {
    public static void putPreference(Context context, String key, Object data) {
        // data must be non-null, since its class name picks the branch.
        String type = data.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        } else {
            // Other types become strings, so reading them back needs getString; a Double, for
            // example, is stored as text.
            editor.putString(key, data.toString());
        }
        ApplyCompat.applyOrCommit(editor);
    }


    private static class ApplyCompat {
        /**
         * Looked up once when the nested class loads; null means apply was not found.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                final Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // apply saves in the background and returns at once; any reflection failure falls
                // through to commit.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }
}
