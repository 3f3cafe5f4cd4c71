/*
 * Collects the main screen's views for HomeActivity2 and styles them for day or night mode, in the
 * same way as HomeAct. Construction looks up the title bar, navigation strip, sort button and
 * pager, builds a HomePagerAdapter from the activity's support fragment manager, and finishes with
 * one changeStyle call.
 */
package com.dalbeto.daily.act;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.ui.HomeActivity2;
import com.dalbeto.daily.widget.SlideNavigationView;
import com.dalbeto.manager.StyleManager;

/**
 * 主界面回调
 */
public class HomeAct2 {
    private HomeActivity2 context;
    private RelativeLayout hometitle_layout;
    private View home;
    private SlideNavigationView navigationView;
    private ImageView btnSort;
    private ViewPager pager;
    private HomePagerAdapter homePagerAdapter;


    public HomeAct2(HomeActivity2 context) {
        this.context = context;
        this.hometitle_layout = (RelativeLayout) context.findViewById(R.id.hometitle_layout);
        this.navigationView = (SlideNavigationView) context.findViewById(R.id.news_list_navigation);
        this.home = context.findViewById(R.id.home);
        this.btnSort = (ImageView) context.findViewById(R.id.btn_sort);
        this.pager = (ViewPager) context.findViewById(R.id.pager);
        // Limit of 1 keeps a single neighbouring page on each side in memory.
        this.pager.setOffscreenPageLimit(1);
        // Only constructed here; nothing in this class attaches it to the pager.
        this.homePagerAdapter = new HomePagerAdapter(context.getSupportFragmentManager());
        changeStyle();
    }

    /**
     * Safe to repeat on a mode switch: both backgrounds are reapplied and the add icon is chosen
     * from isNightMode, the night drawable when true and the normal one otherwise.
     */
    public void changeStyle() {
        StyleManager.getInstance().setHomeTitleBackground(hometitle_layout);
        StyleManager.getInstance().setTitleBackground(home);
        if (StyleManager.getInstance().isNightMode()) {
            btnSort.setImageResource(R.drawable.icon_add_night);
        } else {
            btnSort.setImageResource(R.drawable.icon_add);
        }

    }

    public HomeActivity2 getContext() {
        return context;
    }

    public SlideNavigationView getNavigationView() {
        return navigationView;
    }

    public ImageView getBtnSort() {
        return btnSort;
    }

    public ViewPager getPager() {
        return pager;
    }

    public HomePagerAdapter getHomePagerAdapter() {
        return homePagerAdapter;
    }

    public View getHome() {
        return home;
    }

    /**
     * Replacing this view affects later changeStyle calls; hometitle_layout keeps the instance
     * found at construction.
     */
    public void setHome(View home) {
        this.home = home;
    }
}
