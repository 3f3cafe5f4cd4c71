/*
 * Shows each element of a list as a text label in a small inflated row, coloured with the style's
 * tag colour. The list must be set with setList before the view asks for counts, and setting it
 * does not notify the view.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;

import java.util.ArrayList;

/** The key words of a topic, one small label each, for the topic header. */
public class SubjectKeyAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList mList;

	public SubjectKeyAdapter(Context context) {
		mContext = context;
	}

	public void setList(ArrayList list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// Needs setList to have been called first, since mList starts out null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.subject_key_item, parent, false);
		}
		TextView key = (TextView) convertView.findViewById(R.id.key);
		// Elements may be any objects: String.valueOf shows their toString, and shows a null
		// element as "null".
		key.setText(String.valueOf(mList.get(position)));
		StyleManager.getInstance().setItemTagTextColor(key);
		return convertView;
	}
}
