/*
 * Each tab screen gets the bottom bar built in getBottomView, with the tab named by getTabIndex
 * highlighted. Tab clicks and the next button go through showTab, which brings the target screen
 * to the front. onResume restyles the screen when the day/night setting changed while it was away.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;

/** Screens of the bottom tab bar: 首页 (0), 搜索 (2), 我的 (4). */
public abstract class BaseTabActivity extends MActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_SEARCH = 2;
    public static final int TAB_MY = 4;

    /**
     * Parallel arrays: TAB_IDS[i] is the view of the tab whose index is TAB_INDEXES[i].
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_search, R.id.tab_my};
    private static final int[] TAB_INDEXES = {TAB_HOME, TAB_SEARCH, TAB_MY};

    private View mBar;

    protected abstract int getTabIndex();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab screens draw their own header.
        hideTitleView();
    }

    /** A day/night switch made on another tab shows when this one comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        // Compares the flag cached at the last styling with the current setting, so a switch made
        // on another tab is applied here, and an unchanged setting skips restyling.
        if (isNightMode != StyleManager.getInstance().isNightMode()) {
            setStyle();
        }
    }

    @Override
    public void setStyle() {
        super.setStyle();
        StyleManager.getInstance().setTitleBackground(layout_center);
        StyleManager.getInstance().setTopBackground(mBar);
    }

    @Override
    protected View getBottomView() {
        View bar = mBar = inflater.inflate(R.layout.tab_bar, null);
        StyleManager.getInstance().setTopBackground(bar);
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) bar.findViewById(TAB_IDS[i]);
            boolean current = TAB_INDEXES[i] == getTabIndex();
            // The current tab is white and bold; the other tabs are white at alpha 0x99, about 60
            // percent.
            tab.setTextColor(current ? Color.WHITE : 0x99FFFFFF);
            tab.getPaint().setFakeBoldText(current);
            // mTabListener is a field initializer set during construction, so it is not null here
            // even though it is declared below.
            tab.setOnClickListener(mTabListener);
        }
        return bar;
    }

    private final View.OnClickListener mTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == v.getId()) {
                    showTab(TAB_INDEXES[i]);
                }
            }
        }
    };

    /** Brings the screen of a tab to the front; the own tab does nothing. */
    public void showTab(int index) {
        if (index == getTabIndex()) {
            return;
        }
        // Any index other than the search and my constants opens HomeActivity.
        Class<?> target = index == TAB_MY ? MyActivity.class
                : index == TAB_SEARCH ? SearchActivity.class : HomeActivity.class;
        Intent intent = new Intent(this, target);
        // REORDER_TO_FRONT brings an existing instance of the target forward, and the zero
        // transitions switch tabs without animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /** The next button of a tab screen goes to the next tab. */
    @Override
    protected void next() {
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            if (TAB_INDEXES[i] == getTabIndex()) {
                // Wraps around: home goes to search, search goes to my, and my (i = 2) goes to (2
                // + 1) % 3 = 0, which is home.
                showTab(TAB_INDEXES[(i + 1) % TAB_INDEXES.length]);
                return;
            }
        }
    }
}
