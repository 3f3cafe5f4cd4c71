/*
 * Reads and writes three boolean settings through PreferenceUtils under fixed keys, with night
 * mode and wifi-only images off by default and push on. getSettingInfoList and saveUserInfo
 * convert them to and from a three-string list in a fixed order, so they can be put back after the
 * preferences are wiped.
 */
package com.dalbeto.manager;

import android.content.Context;

import com.dalbeto.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/** User settings: night mode, push, images only on wifi. */
public class SettingManager {

    private static final String NIGHT_MODE = "setting_night_mode";
    private static final String PUSH_ENABLED = "setting_push_enabled";
    private static final String WIFI_DOWNLOAD_IMAGE = "setting_wifi_download_image";

    public static boolean getNightMode2(Context context) {
        return PreferenceUtils.getBoolPreference(NIGHT_MODE, false, context);
    }

    public static void setNightMode2(boolean night, Context context) {
        PreferenceUtils.saveBoolPreference(NIGHT_MODE, night, context);
    }

    /** Push is on until the user turns it off. */
    public static boolean getPushEnabled(Context context) {
        return PreferenceUtils.getBoolPreference(PUSH_ENABLED, true, context);
    }

    public static void setPushEnabled(boolean enabled, Context context) {
        PreferenceUtils.saveBoolPreference(PUSH_ENABLED, enabled, context);
    }

    public static boolean getWifiDownloadImage(Context context) {
        return PreferenceUtils.getBoolPreference(WIFI_DOWNLOAD_IMAGE, false, context);
    }

    /** The settings as strings (night, push, wifi), kept across a preference wipe. */
    public static List<String> getSettingInfoList(Context context) {
        List<String> list = new ArrayList<String>();
        list.add(String.valueOf(getNightMode2(context)));
        list.add(String.valueOf(getPushEnabled(context)));
        list.add(String.valueOf(getWifiDownloadImage(context)));
        return list;
    }

    public static void saveUserInfo(List<String> list, Context context) {
        // Expects exactly the order of getSettingInfoList; fewer than three entries throws, and
        // anything other than "true" (case-insensitive) reads as false.
        setNightMode2(Boolean.parseBoolean(list.get(0)), context);
        setPushEnabled(Boolean.parseBoolean(list.get(1)), context);
        // Written directly because there is no setter for this key.
        PreferenceUtils.saveBoolPreference(WIFI_DOWNLOAD_IMAGE, Boolean.parseBoolean(list.get(2)),
                context);
    }
}
