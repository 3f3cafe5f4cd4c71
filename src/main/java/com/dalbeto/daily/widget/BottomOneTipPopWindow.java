/*
 * Popup bar for the local channel: a city label filling the width and a red change-city link that
 * opens SelectLocalCityActivity for a result. showPopupWindow refreshes the label from the saved
 * city name, falling back to the located city, and restyles it. It then shows the bar at the
 * bottom of the pager if it is not already visible, and disMissView hides it.
 */
package com.dalbeto.daily.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.ui.SelectLocalCityActivity;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.Locate;
import com.dalbeto.utils.PreferenceNoClearUtils;

/** Bar at the bottom of a local (publiccms) channel: the city and a button to change it. */
public class BottomOneTipPopWindow extends PopupWindow {

    /**
     * Request code for the city picker; the result arrives in the hosting activity's
     * onActivityResult under this code.
     */
    public static final int REQUEST_SELECT_CITY = 2003;

    private Activity mActivity;
    private TextView mCity;

    public BottomOneTipPopWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        mCity = new TextView(activity);
        bar.addView(mCity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView change = new TextView(activity);
        change.setId(R.id.local_change_city);
        change.setText(R.string.home_change_city);
        change.setTextColor(activity.getResources().getColor(R.color.default_text_red));
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivityForResult(new Intent(mActivity, SelectLocalCityActivity.class),
                        REQUEST_SELECT_CITY);
            }
        });
        bar.addView(change);
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the bar over the bottom of the pager for the local channel's page. */
    public void showPopupWindow(ViewPager pager, BaseFragment fragment) {
        // A null fragment shows nothing; otherwise the fragment is not used here.
        if (fragment == null) {
            return;
        }
        String city = PreferenceNoClearUtils.getStringPreference(
                SelectLocalCityActivity.KEY_LOCAL_CITY_NAME, Locate.getCity(), mActivity);
        mCity.setText(mActivity.getString(R.string.home_local_city, city));
        StyleManager.getInstance().setItemDividBackground(getContentView());
        StyleManager.getInstance().setItemTitleTextColor(mCity);
        // The label and colors update on every call, but the popup is only placed when it is not
        // already showing.
        if (!isShowing()) {
            int[] loc = new int[2];
            pager.getLocationInWindow(loc);
            // With Gravity.BOTTOM the offset counts up from the window's bottom, so it equals the
            // gap below the pager. For example, root 1920, pager top 200 and height 1500 give 220,
            // putting the bar's bottom on the pager's bottom.
            showAtLocation(pager, Gravity.BOTTOM, 0,
                    pager.getRootView().getHeight() - loc[1] - pager.getHeight());
        }
    }

    public void disMissView() {
        if (isShowing()) {
            dismiss();
        }
    }
}
