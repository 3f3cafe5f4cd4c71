/*
 * Builds a group row in which every item of the group appears inside one block, rather than
 * showing only the group's first item.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.entry.NewsGroup;

/** 聚合推荐(group style 4): all items of the group in one block, each a picture and its title. */
public class BaseTypeGroup4Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_group4);
		// Each item is drawn with the item layout passed here. Unlike the single-item templates,
		// this template picks no first item and sets no click listener on the row.
		AdapterUtils.showGroupItems(holder, newsGroup, inflater, context,
				R.layout.template_base_type_group4_item);
		return holder.mRoot;
	}
}
