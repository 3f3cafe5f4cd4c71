package com.dalbeto.daily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;

/** Bar above the bottom of a screen while audio plays (where the screen allows it): the track and a stop button. */
public class SeekView extends LinearLayout {

    private boolean mCanVisible = true;
    private TextView mLabel;
    private TextView mStop;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mLabel = new TextView(context);
        mLabel.setSingleLine(true);
        mLabel.setPadding(pad, pad, pad, pad);
        addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mStop = new TextView(context);
        mStop.setId(R.id.seek_stop);
        mStop.setText(R.string.home_seek_stop);
        mStop.setPadding(pad, pad, pad, pad);
        mStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DDAudioManager.getInstance(getContext()).stop();
                onResume();
            }
        });
        addView(mStop);
        setSeekView();
    }

    public void setCanVisible(boolean canVisible) {
        mCanVisible = canVisible;
        onResume();
    }

    /** Shows the bar with the current track when allowed and audio is playing. */
    public void onResume() {
        DDAudioManager audio = DDAudioManager.getInstance(getContext());
        Music music = audio.getCurrentMusic();
        if (mCanVisible && audio.isPlaying() && music != null) {
            mLabel.setText(getContext().getString(R.string.home_seek_playing, music.getTitle()));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setSeekView() {
        StyleManager.getInstance().setItemDividBackground(this);
        StyleManager.getInstance().setItemTitleTextColor(mLabel);
        StyleManager.getInstance().setItemTagTextColor(mStop);
    }
}
