/*
 * Builds a topic button bar from the buttons carried by the group's first item. Each button is
 * inflated from topic_subject_btn and added to btn_lay with equal weight, and 1-pixel divider
 * views are placed between neighbours. A click on a button goes to NewsListItemClickListener with
 * a GroupData built by btnToGroupData. Row recycling and ViewHolder tagging work the same as in
 * the sibling templates, and initStyle sets the night or day background.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.Button;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;

import java.util.List;

/**
 * 说明:专题 按钮
 */
public class BaseTypeTopicButtonTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.topic_button, null);

			initView(holder, convertView);

		}
		else {
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			}
			else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.topic_button, null);

				initView(holder, convertView);
			}
		}

		initStyle(holder, convertView);

		// Rows are recycled, so the old buttons are cleared first. Without this, every bind
		// would append another set.
		holder.btn_lay.removeAllViews();
		if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {

			// Only the first GroupData's buttons are used; any other items in the group are
			// ignored.
			List<Button> buttons = newsGroup.getGroup_data().get(0).getButtons();
			if (CheckUtils.isNoEmptyList(buttons)) {
				for (int i = 0; i < buttons.size(); i++) {
					Button button = buttons.get(i);
					View btn = LayoutInflater.from(context).inflate(R.layout.topic_subject_btn, null);
					TextView tvleft = (TextView) btn.findViewById(R.id.tv_left);
					ImageView img = (ImageView) btn.findViewById(R.id.img);
					tvleft.setText(button.getTitle());
					// Button icons load with Wi-Fi-only off and placeholder 0, whatever isOnlyWifi
					// says.
					ImageUtils.loadBitmapOnlyWifi(button.getImage(), img, false, 0);
					StyleManager.getInstance().setItemTitleTextColor(tvleft);
					// Zero width with weight 1.0 gives every button an equal share of the space
					// left in btn_lay.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					btn.setOnClickListener(new NewsListItemClickListener(context, btnToGroupData(button)));
					holder.btn_lay.addView(btn, params);
					// 按钮之间加分隔线
					if (i != buttons.size() - 1) {
						// For 3 buttons, lines follow index 0 and 1 only, which gives 2 dividers
						// and none after the last button.
						View line = new View(context);
						StyleManager.getInstance().setItemDividLine(line);
						// The divider width is 1 raw pixel, not dp.
						LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
						holder.btn_lay.addView(line, lineparams);
					}

				}
			}

		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout btn_lay;
		View mLine;
	}

	/**
	 * The background drawable follows the current mode, and the top line takes the shared divider
	 * style.
	 */
	private static void initStyle(ViewHolder holder, View convertView) {
		if (StyleManager.getInstance().isNightMode()) {
			convertView.setBackgroundResource(R.drawable.bg_night_p2);
		}
		else {
			convertView.setBackgroundResource(R.drawable.bg_day2);
		}
		StyleManager.getInstance().setItemDividLine(holder.mLine);

	}

	private static void initView(ViewHolder holder, View convertView) {

		holder.btn_lay = (LinearLayout) convertView.findViewById(R.id.btn_lay);
		holder.mLine = convertView.findViewById(R.id.line);

		convertView.setTag(holder);
	}

	/**
	 * Copies only the link and type into a new GroupData. Title and images stay unset, so the
	 * click listener gets just those two fields.
	 */
	public static GroupData btnToGroupData(Button button) {
		GroupData gd = new GroupData();
		gd.setNews_link(button.getNews_link());
		gd.setType(button.getType());
		return gd;
	}
}
