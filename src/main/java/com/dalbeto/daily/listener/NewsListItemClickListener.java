/*
 * Runs the optional pre-click hook, then chooses the detail screen from the item's type and
 * view_type and starts it with the GroupData as an extra.
 */
package com.dalbeto.daily.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.daily.ui.NewsDetailActivity;
import com.dalbeto.daily.ui.PictureDetailActivity;
import com.dalbeto.entry.GroupData;

/** Opens a list item: live/interview, image group or article page. */
public class NewsListItemClickListener implements View.OnClickListener {
	private Context mContext;
	private GroupData mData;
	private OnPreClickListener mPreClickListener;

	public NewsListItemClickListener(Context context, GroupData data) {
		this(context, data, null);
	}

	/**
	 * preClickListener may be null; the two-argument constructor passes null.
	 */
	public NewsListItemClickListener(Context context, GroupData data, OnPreClickListener preClickListener) {
		mContext = context;
		mData = data;
		mPreClickListener = preClickListener;
	}

	@Override
	public void onClick(View v) {
		if (mPreClickListener != null) {
			mPreClickListener.onPreClick(v);
		}
		String type = mData.getType();
		String viewType = mData.getView_type();
		Intent intent;
		// Live and interview are tested first, so an item that also passes the image test still
		// opens the live room. The literal-first equals calls let a null type or view_type fall
		// through without error.
		if ("live".equals(type) || "interview".equals(type) || "live_1".equals(viewType)
				|| "interview_1".equals(viewType)) {
			intent = new Intent(mContext, LiveRoomActivity.class);
			intent.putExtra(LiveRoomActivity.DETAIL, mData);
		} else if ("img".equals(type) || (viewType != null && viewType.matches("img_[2-7]"))) {
			// Reached only for type img or a view_type of exactly img_2 to img_7, because matches
			// needs the whole string; img_1 or img_8 open the article page.
			intent = new Intent(mContext, PictureDetailActivity.class);
			intent.putExtra(PictureDetailActivity.DETAIL, mData);
		} else {
			intent = new Intent(mContext, NewsDetailActivity.class);
			intent.putExtra(NewsDetailActivity.DETAIL, mData);
		}
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
