/*
 * Pages through the image URLs of a GroupData with a ViewPager and shows "n/total" next to it.
 * Each page is a new ImageView filled by ImageUtils.loadBitmapOnlyWifi with App.isOnlyWifiForList,
 * and it is removed when the pager destroys it. The next button opens BigImageActivity with the
 * current page's URL and the short title.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.entry.GroupData;
import com.dalbeto.utils.ImageUtils;

import java.util.ArrayList;

/** An image group page by page; next shows the current picture in BigImageActivity. */
public class PictureDetailActivity extends MActivity {
	public static final String DETAIL = "detail";

	private GroupData mData;
	private ArrayList<String> mImages;
	private ViewPager mPager;
	private TextView mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before any view is built, as getCenterView and the adapter read
		// them.
		mData = (GroupData) getIntent().getSerializableExtra(DETAIL);
		// A null image list becomes an empty one, so the count, the index and next need no null
		// checks.
		mImages = mData.getImage() == null ? new ArrayList<String>() : mData.getImage();
		super.onCreate(savedInstanceState);
		setTitle(mData.getShort_title());
		setNextBtnText(R.string.picture_big);
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.picture_detail_layout, null);
		mPager = (ViewPager) view.findViewById(R.id.picture_pager);
		mIndex = (TextView) view.findViewById(R.id.picture_index);
		((TextView) view.findViewById(R.id.picture_title)).setText(mData.getTitle());
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are identified by the ImageView itself, which instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageUtils.loadBitmapOnlyWifi(mImages.get(position), image, App.isOnlyWifiForList,
						R.drawable.pic_default_new);
				// The adapter adds the page to the container itself, and destroyItem removes the
				// same view.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// onPageSelected does not fire for the first page, so the index is set once here.
		showIndex(0);
		return view;
	}

	private void showIndex(int position) {
		// The position is 0-based, so the third of five images shows "3/5"; an empty group shows
		// "0/0".
		mIndex.setText(mImages.isEmpty() ? "0/0" : (position + 1) + "/" + mImages.size());
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// Nothing to enlarge when the group has no images.
		if (mImages.isEmpty()) {
			return;
		}
		Intent intent = new Intent(this, BigImageActivity.class);
		// getCurrentItem is the visible page, so the big view matches the index shown.
		intent.putExtra(BigImageActivity.IMAGE_URL, mImages.get(mPager.getCurrentItem()));
		intent.putExtra(BigImageActivity.TITLE, mData.getShort_title());
		startActivity(intent);
	}
}
