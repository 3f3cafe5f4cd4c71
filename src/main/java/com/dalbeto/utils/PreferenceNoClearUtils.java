/*
 * Reads and writes strings in a separate preferences file that PreferenceUtils.removeAllPreference
 * never clears, so values stored here outlive that wipe.
 */
package com.dalbeto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences kept when the cache is cleared (location and the like). */
public class PreferenceNoClearUtils {

    /**
     * This name must stay different from the one in PreferenceUtils, or its clear would wipe these
     * values as well.
     */
    private static final String NAME = "daily_preference_noclear";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(String key, String defValue, Context context) {
        return get(context).getString(key, defValue);
    }

    /**
     * commit writes synchronously and returns only after the write has been attempted.
     */
    public static void saveStringPreference(String key, String value, Context context) {
        get(context).edit().putString(key, value).commit();
    }
}
