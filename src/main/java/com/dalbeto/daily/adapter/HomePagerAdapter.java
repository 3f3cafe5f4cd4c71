/*
 * Holds one fragment per top channel for a ViewPager and rebuilds the whole set whenever notify
 * gets a new channel list. Each fragment is paired with a fresh id, so FragmentPagerAdapter, which
 * tags fragments by getItemId, creates new pages instead of reattaching cached ones, and
 * getItemPosition drops fragments that have left the list.
 */
package com.dalbeto.daily.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbeto.daily.fragment.AskListFragment;
import com.dalbeto.daily.fragment.AudioFragment;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.LocalDetailFragment;
import com.dalbeto.daily.fragment.MyGovcenterWebViewFragment;
import com.dalbeto.daily.fragment.NewsFragment;
import com.dalbeto.daily.fragment.PaperFragment;
import com.dalbeto.daily.fragment.PartyFragment;
import com.dalbeto.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

/** One page per top channel; the page type follows the channel's sys_type or category. */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /** Page ids are never reused, so a reload builds fresh pages instead of showing old ones. */
    private static long sNextId = 1;

    /**
     * mFragments and mIds run in parallel: index i of one belongs to index i of the other.
     */
    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private List<Long> mIds = new ArrayList<Long>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Rebuilds the pages for these channels. */
    public void notify(List<TopChannel> channels) {
        // New lists are made instead of clearing the old ones, so a caller holding the list from
        // getFragments keeps it unchanged.
        mFragments = new ArrayList<BaseFragment>();
        mIds = new ArrayList<Long>();
        for (TopChannel channel : channels) {
            mFragments.add(createFragment(channel));
            // The counter is static, so ids keep rising across loads: a first load of 3 channels
            // uses 1 to 3 and a reload uses 4 to 6.
            mIds.add(sNextId++);
        }
        notifyDataSetChanged();
    }

    private BaseFragment createFragment(TopChannel channel) {
        String sysType = channel.getSys_type();
        BaseFragment fragment;
        Bundle args = new Bundle();
        // sys_type takes precedence over category: a party channel with category 5 still gets
        // PartyFragment, and category 5 is checked only for channels that match none of these
        // types.
        if ("party".equals(sysType)) {
            fragment = new PartyFragment();
        } else if ("ask".equals(sysType)) {
            fragment = new AskListFragment();
        } else if ("paper".equals(sysType)) {
            fragment = new PaperFragment();
        } else if ("web".equals(sysType)) {
            fragment = new MyGovcenterWebViewFragment();
            // Only web and localweb pages get institution_url, taken from the channel link.
            args.putString("institution_url", channel.getLink());
        } else if ("localweb".equals(sysType)) {
            fragment = new LocalDetailFragment();
            args.putString("institution_url", channel.getLink());
        } else if ("5".equals(channel.getCategory_id())) {
            fragment = new AudioFragment();
        } else {
            fragment = new NewsFragment();
        }
        // Every page gets its category, sys_type, a cache key and the channel directory, whatever
        // its type.
        args.putString(BaseFragment.ARG_CATEGORY_ID, channel.getCategory_id());
        args.putString(BaseFragment.ARG_SYS_TYPE, sysType);
        // With category 12 the cache key is channel_12, in the channel directory.
        args.putString(BaseFragment.ARG_KEY, "channel_" + channel.getCategory_id());
        args.putString(BaseFragment.ARG_DIR, "channel");
        fragment.setArguments(args);
        return fragment;
    }

    public List<BaseFragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return mIds.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        // Fragments missing from the current list return POSITION_NONE, so the ViewPager removes
        // them after notifyDataSetChanged; current fragments report their index.
        return index < 0 ? POSITION_NONE : index;
    }
}
