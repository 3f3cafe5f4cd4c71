/*
 * Reads the day/night setting when the screen is created and paints the window background from it.
 * Subclasses extend setStyle to restyle their own views, and onDestroy removes the screen from App
 * and UIManager.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.UIManager;

/** Base of every screen: day/night flag, window style, back and toast. */
public class BaseActivity extends FragmentActivity {

    /**
     * Copy of the StyleManager setting as of the last styling; subclasses compare it with the
     * current setting to detect a switch made elsewhere.
     */
    protected boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNightMode = StyleManager.getInstance().isNightMode();
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        getWindow().setBackgroundDrawableResource(
                isNightMode ? R.color.night_item_bg_color : R.color.white);
    }

    /** Re-reads the day/night setting and restyles the window; subclasses restyle their views. */
    public void setStyle() {
        isNightMode = StyleManager.getInstance().isNightMode();
        applyWindowStyle();
    }

    /** After a day/night switch: restyles this screen and tells every registered screen. */
    public void setNightOrLightMode(boolean night) {
        // Uses the passed value instead of reading StyleManager again, then has UIManager update
        // the other screens.
        isNightMode = night;
        applyWindowStyle();
        UIManager.getInstance().changeUI();
    }

    protected void back() {
        finish();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Drops this screen from App's activity list and from UIManager before the framework
        // destroys it.
        App.getInstance().removeActivity(this);
        UIManager.getInstance().unregisterUI(this);
        super.onDestroy();
    }
}
