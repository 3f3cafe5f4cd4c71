/*
 * Provides typed get and save helpers over one private preferences file, looking the file up by
 * name from whichever context is passed. removeAllPreference empties that whole file through the
 * application instance and leaves the separate no-clear file intact.
 */
package com.dalbeto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbeto.base.App;

/** App preferences that "clear cache" wipes. */
public class PreferenceUtils {

    private static final String NAME = "daily_preference";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never saved reads as false.
     */
    public static boolean getBoolPreference(String key, Context context) {
        return getBoolPreference(key, false, context);
    }

    public static boolean getBoolPreference(String key, boolean defValue, Context context) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * Like the other save methods, this one uses commit, which blocks until the write finishes.
     */
    public static void saveBoolPreference(String key, boolean value, Context context) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static void saveLongPreference(String key, long value, Context context) {
        get(context).edit().putLong(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent.
     */
    public static String getStringPreference(String key, String defValue, Context context) {
        return get(context).getString(key, defValue);
    }

    public static void saveStringPreference(String key, String value, Context context) {
        get(context).edit().putString(key, value).commit();
    }

    /**
     * Uses App.getInstance() rather than a caller's context, and removes every key in this file
     * but nothing in the no-clear file.
     */
    public static void removeAllPreference() {
        get(App.getInstance()).edit().clear().commit();
    }
}
