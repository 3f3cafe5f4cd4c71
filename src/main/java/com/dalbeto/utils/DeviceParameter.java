package com.dalbeto.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dalbeto.base.App;

/** Screen size and unit conversion. */
public class DeviceParameter {

    private static int mScreenWidth;

    public static void initDisplayHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
    }

    public static int getIntScreenWidth() {
        if (mScreenWidth == 0) {
            mScreenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        return mScreenWidth;
    }

    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
