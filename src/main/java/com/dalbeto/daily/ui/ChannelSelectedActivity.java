/*
 * Lists every channel with a check box, checked unless its category id is in the hidden set from
 * ChannelDataUtils. Each click updates the hidden set and saves it at once. Back, next and the
 * system back key all leave through back, which reports whether anything changed.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.StyledArrayAdapter;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.manager.channel.ChannelDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Switches home channels on and off; RESULT_OK when something changed so home reloads them. */
public class ChannelSelectedActivity extends MActivity {

    private ListView mList;
    /**
     * Same order as the list rows, so a row position indexes this list.
     */
    private List<TopChannel> mChannels;
    private Set<String> mHidden;
    private boolean mChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_channel_title);
        setNextBtnText(R.string.home_channel_done);
    }

    @Override
    protected View getCenterView() {
        mList = (ListView) inflater.inflate(R.layout.channel_selected, null);
        mChannels = ChannelDataUtils.getInstance().getAllChannels(this);
        mHidden = ChannelDataUtils.getInstance().getHiddenIds(this);
        List<String> names = new ArrayList<String>();
        for (TopChannel c : mChannels) {
            names.add(c.getAlias_name());
        }
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new StyledArrayAdapter(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mChannels.size(); i++) {
            mList.setItemChecked(i, !mHidden.contains(mChannels.get(i).getCategory_id()));
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cid = mChannels.get(position).getCategory_id();
                // In multiple-choice mode the list toggles the check before calling this listener,
                // so a count of 0 means the last checked channel was just unchecked. It is checked
                // again and nothing is saved: with one of three channels checked, clicking that
                // one leaves it checked.
                if (mList.getCheckedItemCount() == 0) {
                    mList.setItemChecked(position, true);
                    toast(getString(R.string.home_channel_keep_one));
                    return;
                }
                if (mList.isItemChecked(position)) {
                    mHidden.remove(cid);
                } else {
                    mHidden.add(cid);
                }
                // Saved on every click, so the choice is kept whichever way the screen is left.
                ChannelDataUtils.getInstance().saveHiddenIds(mHidden, ChannelSelectedActivity.this);
                // Set even when a later click reverses this one, so toggling a channel twice still
                // returns RESULT_OK.
                mChanged = true;
            }
        });
        return mList;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
        back();
    }

    @Override
    protected void back() {
        // RESULT_OK tells the caller the hidden set changed.
        setResult(mChanged ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through back so the system back key also sets the result.
        back();
    }
}
