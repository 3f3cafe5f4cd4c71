package com.dalbeto.daily.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.SlideNaviBaseAdapter;
import com.dalbeto.manager.StyleManager;

/** Scrollable channel bar of the home screen, kept in step with the pager. */
public class SlideNavigationView extends HorizontalScrollView {

    public interface PageChangeListener {
        void pageSelected(int position);

        void pageScrolled(int position, float offset, int offsetPixels);

        void pageScrollStateChanged(int state);
    }

    private LinearLayout mTabs;
    private SlideNaviBaseAdapter mAdapter;
    private ViewPager mPager;
    private PageChangeListener mListener;
    private int mCurrent;

    public SlideNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mAdapter = new SlideNaviBaseAdapter(context);
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildTabs();
            }
        });
    }

    public SlideNaviBaseAdapter getAdapter() {
        return mAdapter;
    }

    public void setListener(PageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTab(position);
                if (mListener != null) {
                    mListener.pageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mListener != null) {
                    mListener.pageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.pageScrollStateChanged(state);
                }
            }
        });
    }

    private void buildTabs() {
        mTabs.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tab = mAdapter.getView(i, null, mTabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mCurrent >= mAdapter.getCount()) {
            mCurrent = 0;
        }
        setStyle(mCurrent);
    }

    /** Marks the tab of the page shown (of position while no pager is set) and scrolls it into view. */
    public void changeTab(int position) {
        if (mPager != null) {
            position = mPager.getCurrentItem();
        }
        mCurrent = position;
        setStyle(position);
        final View tab = mTabs.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /** Day/night colours, the tab at position marked. */
    public void setStyle(int position) {
        StyleManager sm = StyleManager.getInstance();
        sm.setItemBackground(this);
        int normal = getResources().getColor(sm.isNightMode() ? R.color.night_main_title_color
                : R.color.default_font_color);
        int marked = getResources().getColor(sm.isNightMode() ? R.color.night_red
                : R.color.default_text_red);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == position ? marked : normal);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
    }
}
