/*
 * Sets up app-wide state once when the process starts: the static instance, LitePal, a main-thread
 * Handler, the wifi-only image flag and the statistics polling service. Other code reaches it
 * through the static getters.
 */
package com.dalbeto.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.dalbeto.manager.SettingManager;
import com.dalbeto.service.StatisticsService;
import com.dalbeto.utils.PollingUtils;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.List;

/** The application: instance, main-thread handler, open activities, statistics polling. */
public class App extends Application {

    private static App instance;

    /** Load list images only on wifi (the "wifi only" setting). */
    public static boolean isOnlyWifiForList;

    public Handler myHandler;

    private List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance and getContext work for the rest of onCreate;
        // both return null before onCreate runs.
        instance = this;
        LitePalApplication.initialize(this);
        // Created in onCreate on the main thread, so whatever is posted to it runs on the main
        // looper.
        myHandler = new Handler();
        // Read once here; after this the field changes only when something assigns it.
        isOnlyWifiForList = SettingManager.getWifiDownloadImage(this);
        PollingUtils.startPollingService(this, StatisticsService.POLL_SEND_TIME,
                StatisticsService.class, StatisticsService.ACTION);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so adding the same activity twice keeps one entry.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
