/*
 * Builds a list row that lays out a group's items in a two-column grid, with divider lines around
 * it. getView reuses a recycled row only when its tag holds this class's ViewHolder. Otherwise it
 * inflates base_about_gdv_template and lets initView cache the children and tag the row. initStyle
 * then colors the dividers and background for night or day mode, and the grid gets a fresh
 * AboutAdapter over the group.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.AboutAdapter;
import com.dalbeto.daily.widget.DisableScrollGridView;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.DeviceParameter;

/**
 * 说明:专题相关(两列网格)
 */
public class BaseTypeTopicAboutByGdvTemplate {

	/**
	 * Returns the bound row; isOnlyWifi is not read here. newsGroup and its group data must be
	 * non-null, because their size is read without a check.
	 */
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.base_about_gdv_template, null);

			initView(holder, convertView);

		}
		else {
			// A recycled row tagged by another template has a different layout, so it is replaced
			// rather than reused.
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			}
			else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.base_about_gdv_template, null);

				initView(holder, convertView);
			}
		}

		initStyle(holder, convertView);

		// A new adapter is built on every bind, so a reused grid shows only the current group's
		// items.
		AboutAdapter adapter = new AboutAdapter(context);
		adapter.setGroup(newsGroup);
		holder.gridView.setNumColumns(2);
		holder.gridView.setHorizontalSpacing(DeviceParameter.dip2px(context, 10));
		holder.gridView.setAdapter(adapter);

		// The cast requires mLine2 to sit in a RelativeLayout; its 10dp width matches the grid's
		// horizontal spacing.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mLine2.getLayoutParams();
		params.width = DeviceParameter.dip2px(context, 10);
		holder.mLine2.setLayoutParams(params);

		/**
		 * 下划线
		 */
		int size = newsGroup.getGroup_data().size();
		// With 4 items both mLine1 and mLine3 are shown; with 5 items mLine3 is hidden. An empty
		// list counts as even.
		if (size % 2 == 0) {
			holder.mLine1.setVisibility(View.VISIBLE);
			holder.mLine3.setVisibility(View.VISIBLE);

		}
		else if (size % 2 == 1) {
			holder.mLine1.setVisibility(View.VISIBLE);
			holder.mLine3.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Caches the child lookups and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		DisableScrollGridView gridView;
		View mLine;
		View mLine1;
		View mLine2;
		View mLine3;
	}

	/**
	 * mLine2 and the whole row get the same color in each mode.
	 */
	private static void initStyle(ViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemDividLine(holder.mLine1);
		StyleManager.getInstance().setItemDividLine(holder.mLine3);
		if (StyleManager.getInstance().isNightMode()) {
			holder.mLine2.setBackgroundColor(Color.parseColor("#3e4d60"));
			convertView.setBackgroundColor(Color.parseColor("#3e4d60"));
		}
		else {
			holder.mLine2.setBackgroundColor(Color.parseColor("#f6f6f6"));
			convertView.setBackgroundColor(Color.parseColor("#f6f6f6"));
		}

	}

	private static void initView(ViewHolder holder, View convertView) {
		holder.gridView = (DisableScrollGridView) convertView.findViewById(R.id.gdv);
		holder.mLine = convertView.findViewById(R.id.line);

		holder.mLine1 = convertView.findViewById(R.id.line1);
		holder.mLine2 = convertView.findViewById(R.id.line2);
		holder.mLine3 = convertView.findViewById(R.id.line3);
		convertView.setTag(holder);
	}

}
