/*
 * Reads and writes one private SharedPreferences file by key. Each call goes through the
 * application context, so any context, even a short-lived activity, reaches the same file. Writes
 * use apply, which updates memory at once and saves to disk in the background, so a read right
 * after a put already sees the new value.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one SharedPreferences file of the whole app.
 */
public class PreferenceUtils {

    private static final String PREFERENCES_NAME = "theme_preferences";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void put(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static Long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }
}
