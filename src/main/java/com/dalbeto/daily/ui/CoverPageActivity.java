/*
 * Shows a cover image saved on an earlier run, then hands off to HomeActivity after a delay or a
 * tap. onCreate builds CoverAct, lets showSavedCover decide whether a cover can be shown, and only
 * then schedules mGoHome: 3000 ms when a cover was shown, 1000 ms otherwise. The skip view, a tap
 * on the cover and the timer all lead into goHome. goHome acts only once because of mGone. It
 * starts home and, when the cover was tapped, also opens the saved link in NewsDetailActivity
 * before this screen finishes.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.act.CoverAct;
import com.dalbeto.daily.controller.CoverWebController;
import com.dalbeto.entry.GroupData;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.PreferenceUtils;

import java.io.File;

/** Start screen: the saved cover, then HomeActivity (a tapped cover link opens after home). */
public class CoverPageActivity extends BaseActivity {

    /**
     * Delay in milliseconds before going home when a cover is shown; NO_COVER_TIME is used when
     * none is.
     */
    public static final long COVER_TIME = 3000;
    public static final long NO_COVER_TIME = 1000;

    private CoverAct coverAct;
    private final Handler mHandler = new Handler();
    /**
     * Set by the first goHome call, so the timer, the skip view and a cover tap together start
     * home only once.
     */
    private boolean mGone;

    private final Runnable mGoHome = new Runnable() {
        @Override
        public void run() {
            goHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_page);
        coverAct = new CoverAct(this);
        showSavedCover();
        // Must run after showSavedCover, because setHaveAdv(true) is only set there once a cover
        // image decodes; otherwise the short delay applies.
        mHandler.postDelayed(mGoHome, coverAct.isHaveAdv() ? COVER_TIME : NO_COVER_TIME);
    }

    private void showSavedCover() {
        // The preference under coverAct.getKey() holds the file name of the saved cover; with none
        // stored there is nothing to show and the layout stays as inflated.
        String name = PreferenceUtils.getStringPreference(coverAct.getKey(), null, this);
        if (CheckUtils.isEmptyStr(name)) {
            return;
        }
        File file = new File(new File(getFilesDir(), coverAct.getpDir()), name);
        // decodeFile returns null for a missing or unreadable file, and then the screen behaves as
        // if no cover had been saved.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return;
        }
        coverAct.setCoverName(name);
        coverAct.setNews_link(PreferenceUtils.getStringPreference(CoverWebController.KEY_LINK,
                null, this));
        coverAct.setHaveAdv(true);
        coverAct.getmCoverView().setImageBitmap(bitmap);
        coverAct.getSkipAd().setVisibility(View.VISIBLE);
        findViewById(R.id.cover_skip_text).setVisibility(View.VISIBLE);
        coverAct.getSkipAd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        // The cover is only made tappable when a link was saved, so the click flag can never be
        // set without a link to open.
        if (CheckUtils.isNoEmptyStr(coverAct.getNews_link())) {
            coverAct.getmCoverView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coverAct.setClickAdv(true);
                    goHome();
                }
            });
        }
    }

    private void goHome() {
        if (mGone) {
            return;
        }
        mGone = true;
        // Dropping the queued runnable keeps the timer from firing after a skip or tap has already
        // gone home.
        mHandler.removeCallbacks(mGoHome);
        startActivity(new Intent(this, HomeActivity.class));
        // Home is started first and the detail second, so the article opens on top of home.
        if (coverAct.isClickAdv()) {
            openCoverLink();
        }
        finish();
    }

    private void openCoverLink() {
        // A bare GroupData carrying only the link is enough here, since NewsDetailActivity loads
        // news_link as a URL whenever it is non-empty.
        GroupData item = new GroupData();
        item.setNews_link(coverAct.getNews_link());
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.DETAIL, item);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed goHome if the screen is destroyed before it fires, so HomeActivity
        // is not started afterwards.
        mHandler.removeCallbacks(mGoHome);
        super.onDestroy();
    }
}
