package com.dalbeto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbeto.base.App;

/** Network state helpers. */
public class CommonUtils {

    private static NetworkInfo getActiveInfo() {
        return ((ConnectivityManager) App.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetworkConnected() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
