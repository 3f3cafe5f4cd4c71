/*
 * Holds app-wide run-time flags, the per-list refresh times and the past-paper dates in one lazily
 * created instance, all in memory and lost when the process ends, plus a static channel alias
 * name. Only the install time is written to preferences.
 */
package com.dalbeto.manager;

import android.content.Context;

import com.dalbeto.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Run-time state of the app shared by the screens. */
public class SystemManager {

    /** Alias name of the channel on screen. */
    public static String CHANNEL_NAME = "";

    private static final String INSTALL_TIME = "install_time";

    private static SystemManager instance;

    private boolean mAppRunning;
    /**
     * Starts true, so the state counts as valid until setValid(false) is called.
     */
    private boolean mValid = true;
    private boolean mGetLocate;
    private boolean mRefreshLocalByWeb;
    private Map<String, Long> mNewsInterval = new HashMap<String, Long>();
    private List<String> mHistoryList;

    public static SystemManager getInstance() {
        if (instance == null) {
            instance = new SystemManager();
        }
        return instance;
    }

    /** Records the install time once (again after the preferences were wiped). */
    public static void setFirstInstall(Context context) {
        // Writes only when no time is stored, so later calls keep the first value.
        if (PreferenceUtils.getStringPreference(INSTALL_TIME, null, context) == null) {
            PreferenceUtils.saveStringPreference(INSTALL_TIME,
                    String.valueOf(System.currentTimeMillis()), context);
        }
    }

    public void setAppRunning(boolean appRunning) {
        mAppRunning = appRunning;
    }

    /** False while the channel selector is open. */
    public void setValid(boolean valid) {
        mValid = valid;
    }

    public void setGetLocate(boolean getLocate) {
        mGetLocate = getLocate;
    }

    public void setRefreshLocalByWeb(boolean refreshLocalByWeb) {
        mRefreshLocalByWeb = refreshLocalByWeb;
    }

    /** Replaces the per-list refresh times (key of the list to time in ms). */
    public void setNewsInterval(Map<String, Long> newsInterval) {
        // Keeps the given map itself, not a copy; a null map would make later get and put calls
        // throw.
        mNewsInterval = newsInterval;
    }

    public void setItemNewsInterval(String key, long time) {
        mNewsInterval.put(key, time);
    }

    /** Time of the last web refresh of a list, 0 if none since start or channel change. */
    public long getItemNewsInterval(String key) {
        Long time = mNewsInterval.get(key);
        // A missing key gives 0, which callers can read as never refreshed; an example stored
        // value of 1500 comes back as 1500 after unboxing.
        return time == null ? 0 : time;
    }

    /** Dates of past papers (PaperHistoryController), null until loaded or after a cache clean. */
    public List<String> getHistoryList() {
        return mHistoryList;
    }

    public void setHistoryList(List<String> historyList) {
        mHistoryList = historyList;
    }
}
