/*
 * Holds the views and per-launch state of the cover screen for CoverPageActivity. The constructor
 * looks up the cover image, skip button and first icon once. The rest of the class is getters and
 * setters that let the activity and its callbacks share the ad flags, cache key and directory,
 * cover file name and redirect target.
 */
package com.dalbeto.daily.act;

import android.widget.ImageView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.CoverPageActivity;
import com.dalbeto.daily.widget.MyImageView;

/**
 * 应用初始界面回调
 */
public class CoverAct {
    private CoverPageActivity context;
    private MyImageView mCoverView;
    private ImageView skipAd;
    private ImageView first_icon;
    /**
     * Both flags start false until a setter changes them.
     */
    private boolean haveAdv;
    private boolean clickAdv;
    /**
     * Default cache key and directory names; setKey and setpDir can replace either one before use.
     */
    private String key = "cover_key2";
    private String pDir = "cover_dir2";
    private String coverName;
    private String redirect_id;
    private String news_link;


    public CoverAct(CoverPageActivity context) {
        this.context = context;
        // findViewById returns null if the activity has not yet set a layout containing these ids,
        // so construct this only after setContentView.
        this.mCoverView = (MyImageView) context.findViewById(R.id.cover);
        this.skipAd = (ImageView) context.findViewById(R.id.skip_ad);
        this.first_icon = (ImageView) context.findViewById(R.id.first_icon);
    }

    public ImageView getFirst_icon() {
        return first_icon;
    }

    public ImageView getSkipAd() {
        return skipAd;
    }

    public CoverPageActivity getContext() {
        return context;
    }

    public MyImageView getmCoverView() {
        return mCoverView;
    }

    public boolean isHaveAdv() {
        return haveAdv;
    }

    public void setHaveAdv(boolean haveAdv) {
        this.haveAdv = haveAdv;
    }

    public boolean isClickAdv() {
        return clickAdv;
    }

    public void setClickAdv(boolean clickAdv) {
        this.clickAdv = clickAdv;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getpDir() {
        return pDir;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public void setpDir(String pDir) {
        this.pDir = pDir;
    }

    public String getRedirect_id() {
        return redirect_id;
    }

    public void setRedirect_id(String redirect_id) {
        this.redirect_id = redirect_id;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }
}
