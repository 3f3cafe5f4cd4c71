/*
 * Binds a topic-related row that shows up to three image tiles, each with a title and a click
 * listener that opens its GroupData. Recycling follows a fixed pattern: a tagged ViewHolder is
 * reused, otherwise base_about_template is inflated and initView tags it. The group's showNum
 * decides how many tile containers are visible, while the number of items decides how many of them
 * get content. The two values are read independently of each other.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;
import com.dalbeto.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:专题相关
 */
public class BaseTypeTopicAboutTemplate {

	/**
	 * Returns the bound row. When the group is null or empty, or showNum is 0, the tiles are left
	 * as they were.
	 */
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.base_about_template, null);

			initView(holder, convertView);

		}
		else {
			// Only a tag holding this class's ViewHolder proves the row came from
			// base_about_template; anything else is inflated anew.
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			}
			else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.base_about_template, null);

				initView(holder, convertView);
			}
		}

		initStyle(holder, convertView);

		/**
		 * 判断显示几个图片
		 */
		if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
			ArrayList<GroupData> groupDatas = newsGroup.getGroup_data();
			int size = groupDatas.size();

			// showNum picks the visible tiles: 1 shows tile 0, 2 shows tiles 0 and 1, 3 shows all
			// three. Any other nonzero value leaves visibility as it was.
			int num = newsGroup.getShowNum();

			MLog.s("BaseTypeSubjectAboutTemplate:num::" + num);
			MLog.s("BaseTypeSubjectAboutTemplate:size::" + size);
			// A showNum of 0 skips both the visibility step and the content binding.
			if (num != 0) {
				if (num == 1) {
					holder.mImg_lay0.setVisibility(View.VISIBLE);
					holder.mImg_lay1.setVisibility(View.GONE);
					holder.mImg_lay2.setVisibility(View.GONE);
				}
				else if (num == 2) {
					holder.mImg_lay0.setVisibility(View.VISIBLE);
					holder.mImg_lay1.setVisibility(View.VISIBLE);
					holder.mImg_lay2.setVisibility(View.GONE);

				}
				else if (num == 3) {
					holder.mImg_lay0.setVisibility(View.VISIBLE);
					holder.mImg_lay1.setVisibility(View.VISIBLE);
					holder.mImg_lay2.setVisibility(View.VISIBLE);

				}

				// Content is bound by item count, only for 1 to 3 items. For example, showNum 3
				// with 2 items shows three tiles but fills only the first two.
				if (size == 1) {
					GroupData data0 = groupDatas.get(0);
					// getImgUrl takes the first image URL, or an empty string when the list has
					// none.
					String img0 = getImgUrl(data0.getImage());
					String title0 = data0.getShort_title();

					setListenner(holder.mImg_lay0, data0);

					holder.mTitle0.setText(title0);
					// The row's isOnlyWifi flag is passed through, with pic_default_list_common as
					// the placeholder resource.
					ImageUtils.loadBitmapOnlyWifi(img0, holder.mImg0, isOnlyWifi, R.drawable.pic_default_list_common);
				}
				else if (size == 2) {
					GroupData data0 = groupDatas.get(0);
					String img0 = getImgUrl(data0.getImage());
					String title0 = data0.getShort_title();

					GroupData data1 = groupDatas.get(1);
					String title1 = data1.getShort_title();
					String img1 = getImgUrl(data1.getImage());

					setListenner(holder.mImg_lay0, data0);
					setListenner(holder.mImg_lay1, data1);

					holder.mTitle0.setText(title0);
					holder.mTitle1.setText(title1);

					ImageUtils.loadBitmapOnlyWifi(img0, holder.mImg0, isOnlyWifi, R.drawable.pic_default_list_common);
					ImageUtils.loadBitmapOnlyWifi(img1, holder.mImg1, isOnlyWifi, R.drawable.pic_default_list_common);

				}
				else if (size == 3) {
					GroupData data0 = groupDatas.get(0);
					String img0 = getImgUrl(data0.getImage());
					String title0 = data0.getShort_title();

					GroupData data1 = groupDatas.get(1);
					String title1 = data1.getShort_title();
					String img1 = getImgUrl(data1.getImage());

					GroupData data2 = groupDatas.get(2);
					String title2 = data2.getShort_title();
					String img2 = getImgUrl(data2.getImage());

					setListenner(holder.mImg_lay0, data0);
					setListenner(holder.mImg_lay1, data1);
					setListenner(holder.mImg_lay2, data2);

					holder.mTitle0.setText(title0);
					holder.mTitle1.setText(title1);
					holder.mTitle2.setText(title2);

					ImageUtils.loadBitmapOnlyWifi(img0, holder.mImg0, isOnlyWifi, R.drawable.pic_default_list_common);
					ImageUtils.loadBitmapOnlyWifi(img1, holder.mImg1, isOnlyWifi, R.drawable.pic_default_list_common);
					ImageUtils.loadBitmapOnlyWifi(img2, holder.mImg2, isOnlyWifi, R.drawable.pic_default_list_common);

				}
			}

		}

		return convertView;
	}

	/**
	 * Three parallel tile sets, indexed 0 to 2. Each set has a container, an image and a title.
	 */
	static class ViewHolder {

		RelativeLayout mImg_lay0;
		ImageView mImg0;
		TextView mTitle0;

		RelativeLayout mImg_lay1;
		ImageView mImg1;
		TextView mTitle1;

		RelativeLayout mImg_lay2;
		ImageView mImg2;
		TextView mTitle2;
	}

	private static void initStyle(ViewHolder holder, View convertView) {

	}

	/**
	 * The IDs ending in 0, 1 and 2 fill the matching holder fields. The tag is set last, so a
	 * reused row always carries a fully filled holder.
	 */
	private static void initView(ViewHolder holder, View convertView) {

		holder.mImg_lay0 = (RelativeLayout) convertView.findViewById(R.id.img_lay0);
		holder.mImg0 = (ImageView) convertView.findViewById(R.id.img0);
		holder.mTitle0 = (TextView) convertView.findViewById(R.id.title0);

		holder.mImg_lay1 = (RelativeLayout) convertView.findViewById(R.id.img_lay1);
		holder.mImg1 = (ImageView) convertView.findViewById(R.id.img1);
		holder.mTitle1 = (TextView) convertView.findViewById(R.id.title1);

		holder.mImg_lay2 = (RelativeLayout) convertView.findViewById(R.id.img_lay2);
		holder.mImg2 = (ImageView) convertView.findViewById(R.id.img2);
		holder.mTitle2 = (TextView) convertView.findViewById(R.id.title2);
		convertView.setTag(holder);
	}

	/**
	 * The listener uses the view's own context and wraps the item's GroupData. setOnClickListener
	 * replaces any listener left on a recycled tile.
	 */
	private static void setListenner(View v, final GroupData newsData) {
		v.setOnClickListener(new NewsListItemClickListener(v.getContext(), newsData));

	}

	/**
	 * Returns the first URL when CheckUtils accepts the list, otherwise an empty string.
	 */
	private static String getImgUrl(List<String> imge) {
		return CheckUtils.isNoEmptyList(imge) ? imge.get(0) : "";
	}
}
