/*
 * Builds the channel-name views of a navigation strip from a list of TopChannel entries. Each row
 * is a plain TextView, centred and 16sp, showing the channel's alias name. setDatas swaps the list
 * and asks the strip to redraw.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbeto.entry.TopChannel;
import com.dalbeto.utils.DeviceParameter;

import java.util.ArrayList;
import java.util.List;

/** The channel names of the home navigation bar. */
public class SlideNaviBaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<TopChannel> mDatas = new ArrayList<TopChannel>();

    public SlideNaviBaseAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<TopChannel> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TopChannel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else gets a fresh one.
        // All styling below is applied again on every call, so both cases end up alike.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Converts 12 dip to pixels for the current screen, used as left and right padding.
        int pad = DeviceParameter.dip2px(mContext, 12);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(getItem(position).getAlias_name());
        return tv;
    }
}
