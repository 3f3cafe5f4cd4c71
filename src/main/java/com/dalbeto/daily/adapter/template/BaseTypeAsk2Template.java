/*
 * Binds a question row from the group's first item with its title, its date and the authors behind
 * a highlighted label. A tap opens the item through NewsListItemClickListener.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 问政(ask_2): the question with who asked it and when. */
public class BaseTypeAsk2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_ask2);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			// Here the authors field fills the des view instead of the description; when there are
			// no authors, the label is hidden too.
			AdapterUtils.setDifText(holder.mDes, data.getAuthors(),
					context.getString(R.string.template_ask_author));
			AdapterUtils.showDateView(data.getNews_datetime(), holder.mDate);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
