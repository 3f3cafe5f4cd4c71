/*
 * Colours views for day or night mode: each setter picks a day or a night colour resource through
 * color(), which reads the night-mode preference afresh on every call, so a mode change takes
 * effect the next time a screen restyles itself. One lazily created instance serves all screens.
 */
package com.dalbeto.manager;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;

/** Day and night colours of titles, pages and list items. */
public class StyleManager {

    private static StyleManager instance;

    public static StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager();
        }
        return instance;
    }

    public boolean isNightMode() {
        return SettingManager.getNightMode2(App.getInstance());
    }

    private int color(int dayRes, int nightRes) {
        // Reading the preference on each call leaves no state here to update when the user
        // switches modes, at the cost of one preferences read per colour.
        return App.getInstance().getResources().getColor(isNightMode() ? nightRes : dayRes);
    }

    /** Title bar of the home screen. */
    public void setHomeTitleBackground(View view) {
        view.setBackgroundColor(color(R.color.title_red, R.color.title_bg_night));
    }

    /** Title bar of the other screens. */
    public void setTopBackground(View view) {
        view.setBackgroundColor(color(R.color.title_red, R.color.title_bg_night));
    }

    /** Page (content) background. */
    public void setTitleBackground(View view) {
        // Uses the same colour pair as setBackgound, so both kinds of view always match.
        view.setBackgroundColor(color(R.color.white, R.color.night_item_bg_color));
    }

    public void setBackgound(View view) {
        view.setBackgroundColor(color(R.color.white, R.color.night_item_bg_color));
    }

    public void setItemBackground(View view) {
        // The night colour differs from the page background, so items stand out from the page at
        // night.
        view.setBackgroundColor(color(R.color.white, R.color.night_item_news_bg));
    }

    /** Item background with rounded corners of the given dip radius. */
    public void setItemBackground(View view, int radiusDip) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color(R.color.white, R.color.night_item_news_bg));
        // Converts dip to pixels: radius 8 on a density 2.0 screen gives 16 px. The whole
        // background drawable is replaced, so any earlier background is lost.
        bg.setCornerRadius(radiusDip * view.getResources().getDisplayMetrics().density);
        view.setBackground(bg);
    }

    public void setItemTitleTextColor(TextView view) {
        view.setTextColor(color(R.color.default_font_color, R.color.night_main_title_color));
    }

    public void setItemDateTextColor(TextView view) {
        // Date and comment-count texts share one colour pair.
        view.setTextColor(color(R.color.item_sub_text, R.color.night_mp3_play_time));
    }

    public void setItemCommentnumTextColor(TextView view) {
        view.setTextColor(color(R.color.item_sub_text, R.color.night_mp3_play_time));
    }

    public void setItemTagTextColor(TextView view) {
        view.setTextColor(color(R.color.default_text_red, R.color.night_red));
    }

    public void setItemDividLine(View view) {
        view.setBackgroundColor(color(R.color.item_line, R.color.item_line_night));
    }

    public void setItemDividBackground(View view) {
        view.setBackgroundColor(color(R.color.item_divid_bg, R.color.item_divid_bg_night));
    }

    /** Adds the night flag to a web page address so the page can match the app. */
    public String setUrlParameterNightMode(String url) {
        // Example: "a.html" becomes "a.html?night=0" in day mode, and "a.html?x=1" becomes
        // "a.html?x=1&night=1" at night.
        return url + (url.contains("?") ? "&" : "?") + "night=" + (isNightMode() ? "1" : "0");
    }
}
