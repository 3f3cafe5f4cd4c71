package com.dalbeto.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/** Pull-to-refresh list; while the add-more view shows, reaching the end loads more. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private LinearLayout mAddMoreView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView list = getRefreshableView();
		FrameLayout footer = new FrameLayout(context);
		mAddMoreView = new LinearLayout(context);
		mAddMoreView.setGravity(Gravity.CENTER);
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);
		mAddMoreView.setPadding(0, pad, 0, pad);
		mAddMoreView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView label = new TextView(context);
		label.setText(R.string.pull_to_refresh_loading_more);
		label.setTextColor(getResources().getColor(R.color.sub_text_any_mode));
		mAddMoreView.addView(label);
		mAddMoreView.setVisibility(View.GONE);
		footer.addView(mAddMoreView);
		list.addFooterView(footer, null, false);
		list.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new InternalListView(context);
		list.setId(android.R.id.list);
		return list;
	}

	/** Shows emptyView below the pull header in place of the list while it has no rows. */
	public void setEmptyView(View emptyView) {
		ViewParent oldParent = emptyView.getParent();
		if (oldParent instanceof ViewGroup) {
			((ViewGroup) oldParent).removeView(emptyView);
		}
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	public ListView getListView() {
		return getRefreshableView();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public void showAddMoreView() {
		mAddMoreView.setVisibility(View.VISIBLE);
	}

	public void hideAddMoreView() {
		mAddMoreView.setVisibility(View.GONE);
	}

	/** The inner list: its setEmptyView goes through the pull-to-refresh view. */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {
		InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListView list = getRefreshableView();
		int rows = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
		if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mAddMoreView.getVisibility() == View.VISIBLE && getMode().permitsPullFromEnd()
				&& !isRefreshing() && getOnRefreshListener() != null) {
			setRefreshingState(true);
			getOnRefreshListener().onPullUpToRefresh(this);
		}
	}
}
