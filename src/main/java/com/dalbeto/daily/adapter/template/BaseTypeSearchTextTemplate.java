/*
 * Builds a plain search-result row showing an item's short title and date, with day or night
 * colours and background, and opens the item through NewsListItemClickListener on tap. A row is
 * reused only if its tag is this ViewHolder; otherwise a new one is inflated.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.StyleManager;

public class BaseTypeSearchTextTemplate {
	public static final String COMMENT = "comment";

	/**
	 * With null data the row is restyled but keeps its previous text and click listener.
	 */
	public static View getView(View convertView, GroupData data, LayoutInflater mLayoutInflater, Context context) {
		ViewHolder holder;
		View layout = convertView;
		if (layout == null) {
			holder = new ViewHolder();
			layout = mLayoutInflater.inflate(R.layout.search_result_item, null);
			initView(holder, layout);
		} else {
			Object object = layout.getTag();
			if (object instanceof ViewHolder) {
				holder = (ViewHolder) object;
			} else {
				holder = new ViewHolder();
				layout = mLayoutInflater.inflate(R.layout.search_result_item, null);
				initView(holder, layout);
			}
		}
		//初始化日夜间
		initStyle(holder,layout);
		
		//初始化内容
		if(data!=null){
			holder.title.setText(data.getShort_title());
			// Single-line ellipsis is reapplied on each bind, so a long title is cut at its end.
			holder.title.setSingleLine(true);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.date.setText(data.getNews_datetime());
			layout.setOnClickListener(new NewsListItemClickListener(context,data));
		}
		return layout;
	}
	private static void initStyle(ViewHolder holder, View layout) {
		StyleManager.getInstance().setItemTitleTextColor(holder.title);
		StyleManager.getInstance().setItemDateTextColor(holder.date);
		if(StyleManager.getInstance().isNightMode()){
			layout.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg_night));
		}else{
			layout.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg));
		}
	}

	private static void initView(ViewHolder holder, View layout) {
		holder.title = (TextView) layout.findViewById(R.id.title);
		holder.date = (TextView) layout.findViewById(R.id.date);
		layout.setTag(holder);
	}

	static class ViewHolder {

		TextView title;
		TextView date;
	}
}
