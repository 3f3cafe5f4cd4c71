/*
 * ArrayAdapter for string rows that gives each row the current style's title colour every time it
 * is bound.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbeto.manager.StyleManager;

import java.util.List;

/** Text rows (my_list_item, the platform's choice rows) in the day/night title colour. */
public class StyledArrayAdapter extends ArrayAdapter<String> {

	public StyledArrayAdapter(Context context, int resource) {
		super(context, resource);
	}

	public StyledArrayAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs a row layout whose root is a TextView. The colouring also runs on
		// recycled rows, so they follow a style change.
		TextView row = (TextView) super.getView(position, convertView, parent);
		StyleManager.getInstance().setItemTitleTextColor(row);
		return row;
	}
}
