/*
 * Binds each GroupData of a NewsGroup to a grid cell, with its short title, theme colours, first
 * image and a click handler. setGroup swaps the list the adapter reads but does not notify, so
 * callers refresh the view themselves.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/** Cells of the topic's related-items grid: picture and title of each item of the group. */
public class AboutAdapter extends BaseAdapter {

	private Context mContext;
	private List<GroupData> mDatas = new ArrayList<GroupData>();

	public AboutAdapter(Context context) {
		mContext = context;
	}

	public void setGroup(NewsGroup group) {
		// A group with no data keeps the current list instead of setting null, so getCount never
		// sees null.
		mDatas = group.getGroup_data() == null ? mDatas : group.getGroup_data();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are reused without a holder, so the views are looked up again on every bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_gdv_item, parent, false);
		}
		GroupData data = mDatas.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(data.getShort_title());
		StyleManager.getInstance().setItemTitleTextColor(title);
		StyleManager.getInstance().setItemBackground(convertView);
		// The first image is used; a null or empty image list passes an empty string, with
		// pic_default_list_common as the placeholder.
		String image = CheckUtils.isNoEmptyList(data.getImage()) ? data.getImage().get(0) : "";
		ImageUtils.loadBitmapOnlyWifi(image, (ImageView) convertView.findViewById(R.id.img),
				App.isOnlyWifiForList, R.drawable.pic_default_list_common);
		// Replaced on every bind so a recycled cell opens its current item, not the one it showed
		// before.
		convertView.setOnClickListener(new NewsListItemClickListener(mContext, data));
		return convertView;
	}
}
