/*
 * Base of the home-page fragments. It copies the channel fields out of the argument Bundle as soon
 * as the arguments are set, so subclasses can read them before the page is created. It also
 * provides the hooks for the day/night switch and for the pager leaving the page.
 */
package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalbeto.manager.StyleManager;

/** Base of the home pages; HomePagerAdapter passes the channel through the arguments. */
public class BaseFragment extends Fragment {

    /**
     * These keys must match the ones the pager puts into the Bundle, because the fields are read
     * back only through them.
     */
    public static final String ARG_CATEGORY_ID = "tagId";
    public static final String ARG_CATEGORY_TYPE = "type";
    public static final String ARG_SYS_TYPE = "sys_type";
    public static final String ARG_DIR = "pDir";
    public static final String ARG_KEY = "key";

    protected String categoryid;
    protected String categorytype;
    protected String systype;
    protected String pDir;
    protected String key;

    /** The channel is known as soon as the arguments are set, before the page is created. */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null here, because getString is called on it directly. A key missing
        // from the Bundle leaves its field null.
        categoryid = args.getString(ARG_CATEGORY_ID);
        categorytype = args.getString(ARG_CATEGORY_TYPE);
        systype = args.getString(ARG_SYS_TYPE);
        pDir = args.getString(ARG_DIR);
        key = args.getString(ARG_KEY);
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategorytype() {
        return categorytype;
    }

    public String getSystype() {
        return systype;
    }

    public String getpDir() {
        return pDir;
    }

    public String getKey() {
        return key;
    }

    /** Day/night switch: restyles the page background; subclasses restyle their content. */
    public void OnStyleChange() {
        // Before the view exists, or after it is gone, the style change has nothing to restyle and
        // is skipped.
        if (getView() != null) {
            StyleManager.getInstance().setTitleBackground(getView());
        }
    }

    /** Called when the pager leaves this page. */
    public void onFragmentChange() {
        if (getView() != null) {
            // Clearing focus means the page being left keeps no focused view.
            getView().clearFocus();
        }
    }
}
