/*
 * Builds a swipeable picture row from all items of a group. A ViewPager shows one cropped picture
 * per item, and a title line and a row of dots follow the selected page. The holder lives in the
 * root's tag, so recycled rows keep their pager, and the pager is rebuilt only when a different
 * item list arrives. Both the page listener (added once per inflation) and the rebuild call
 * select, which keeps the title and dots in step with the page.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;

import java.util.List;

/** 焦点图(group style 2): the group's items as swipeable pictures with title and page dots. */
public class BaseTypeFocusImgTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context, BaseListFragment fragment) {
		return getFocusView(convertView, newsGroup, inflater, context).mRoot;
	}

	static class ViewHolder {
		View mRoot;
		RelativeLayout mImg_lay;
		ViewPager mPager;
		TextView mTitle;
		LinearLayout mDots;
		/**
		 * The list the pager was last built from, compared by identity to decide whether to
		 * rebuild.
		 */
		List<GroupData> mDatas;
	}

	static ViewHolder getFocusView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			final Context context) {
		Object tag = convertView == null ? null : convertView.getTag();
		final ViewHolder holder;
		// Any ViewHolder tag is reused; the local focus row uses this same method, so the two
		// share views.
		if (tag instanceof ViewHolder) {
			holder = (ViewHolder) tag;
		} else {
			holder = new ViewHolder();
			holder.mRoot = inflater.inflate(R.layout.template_base_type_focus_img, null);
			holder.mImg_lay = (RelativeLayout) holder.mRoot.findViewById(R.id.img_lay);
			holder.mPager = (ViewPager) holder.mRoot.findViewById(R.id.pager);
			holder.mTitle = (TextView) holder.mRoot.findViewById(R.id.title);
			holder.mDots = (LinearLayout) holder.mRoot.findViewById(R.id.dots);
			holder.mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					select(holder, position);
				}
			});
			holder.mRoot.setTag(holder);
		}
		ImageUtils.setViewSize(holder.mImg_lay, 1.0f, 0.5f);
		List<GroupData> datas = newsGroup == null ? null : newsGroup.getGroup_data();
		// Rebuilds only for a non-empty list that is a different object from the last one. Binding
		// the same group again keeps the current page, and a null or empty list leaves the
		// previous pictures in place.
		if (CheckUtils.isNoEmptyList(datas) && datas != holder.mDatas) {
			holder.mDatas = datas;
			holder.mPager.setAdapter(new FocusAdapter(datas, context));
			holder.mDots.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				ImageView dot = new ImageView(context);
				dot.setPadding(4, 0, 4, 0);
				holder.mDots.addView(dot);
			}
			// Jumps to the first page without animation and calls select directly, because
			// ViewPager does not report a page that is already current.
			holder.mPager.setCurrentItem(0, false);
			select(holder, 0);
		}
		return holder;
	}

	private static void select(ViewHolder holder, int position) {
		// Needs mDatas set and the position inside it. The dot at that position gets focus_dot_on
		// and all others get focus_dot_off.
		holder.mTitle.setText(holder.mDatas.get(position).getShort_title());
		for (int i = 0; i < holder.mDots.getChildCount(); i++) {
			((ImageView) holder.mDots.getChildAt(i)).setImageResource(
					i == position ? R.drawable.focus_dot_on : R.drawable.focus_dot_off);
		}
	}

	private static class FocusAdapter extends PagerAdapter {
		private List<GroupData> mDatas;
		private Context mContext;

		FocusAdapter(List<GroupData> datas, Context context) {
			mDatas = datas;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, added in instantiateItem and removed in
			// destroyItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GroupData data = mDatas.get(position);
			ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Uses the app-wide list Wi-Fi flag and the normal item click, so audio items start
			// playback when tapped.
			ImageUtils.loadBitmapOnlyWifi(AdapterUtils.getFirstImage(data), img, App.isOnlyWifiForList,
					R.drawable.pic_default_new);
			AdapterUtils.setItemClick(img, mContext, data);
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
