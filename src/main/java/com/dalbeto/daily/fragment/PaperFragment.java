/*
 * Shows the pages of one newspaper issue, which getData loads on a worker thread and posts back
 * through the App handler. The date button added in onShowView opens the history from
 * SystemManager; picking a date stores it in mDate and reloads, and the button then shows the date
 * the server returned. Pull-down reloads the same date; there is no paging, so load-more only
 * closes the header.
 */
package com.dalbeto.daily.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.controller.BaseListController;
import com.dalbeto.entry.PaperData;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ToastUtils;

import java.util.List;

/** Newspaper channel: one day's pages; the date button offers the past papers in SystemManager. */
public class PaperFragment extends BaseListFragment {
	/**
	 * Page size passed to getPaper as a string.
	 */
	private static final String PAGES_SIZE = "20";
	/**
	 * Date used by the next getData; it stays empty until a date is picked from the history.
	 */
	private String mDate = "";
	private TextView mDateView;

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView.setMode(Mode.PULL_FROM_START);
		// Inflated against parent to get its layout params but not attached there; the addView on
		// the next line attaches it.
		mDateView = (TextView) inflater.inflate(R.layout.paper_date_button, (ViewGroup) parent, false);
		((ViewGroup) parent).addView(mDateView);
		mDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHistory();
			}
		});
	}

	private void showHistory() {
		final List<String> dates = SystemManager.getInstance().getHistoryList();
		// With no stored history, a toast is shown instead of the dialog.
		if (CheckUtils.isEmptyList(dates)) {
			ToastUtils.show(getString(R.string.paper_no_history));
			return;
		}
		new AlertDialog.Builder(getActivity()).setTitle(R.string.paper_history)
				.setItems(dates.toArray(new String[dates.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dialog positions match the list order because the items array was built
						// from dates.
						mDate = dates.get(which);
						listView.setRefreshing();
						loadRefresh();
					}
				}).show();
	}

	/** Slides the date button in when the page is selected. */
	public void doAnim() {
		if (mDateView == null) {
			return;
		}
		// Starts two button widths to the right and slides into place over 500 ms; a 120 px button
		// starts 240 px away. Before layout the width is 0 and nothing moves.
		TranslateAnimation animation = new TranslateAnimation(mDateView.getWidth() * 2, 0, 0, 0);
		animation.setDuration(500);
		mDateView.startAnimation(animation);
	}

	@Override
	public void getData() {
		// Read on the main thread, so a date picked while this load is running does not change its
		// request.
		final String date = mDate;
		// Cleared while the load runs and set again in the posted Runnable whatever the result.
		setRefreshFlag(false);
		new Thread() {
			@Override
			public void run() {
				final PaperData data = new HttpRequestUtils().getPaper(date, PAGES_SIZE);
				// All view work happens inside the Runnable posted to the App handler, not on the
				// worker thread.
				App.getInstance().myHandler.post(new Runnable() {
					@Override
					public void run() {
						setRefreshFlag(true);
						listView.onRefreshComplete();
						if (data == null || CheckUtils.isEmptyList(data.getPages())) {
							// Null data means the request failed and shows the network error text;
							// a paper with no pages shows the no-data text. In both cases the list
							// keeps its old rows.
							ToastUtils.show(getString(data == null ? R.string.error_web_notify_text : R.string.no_data_notify_text));
							return;
						}
						mDateView.setText(data.getDate());
						// Assumes the list's adapter is a NewsSingleItemAdapter; any other type
						// throws ClassCastException here.
						NewsSingleItemAdapter newsAdapter = (NewsSingleItemAdapter) adapter;
						newsAdapter.setNewsGroups(data.getPages());
						newsAdapter.notifyDataSetChanged();
						listView.setSelection(0);
					}
				});
			}
		}.start();
	}

	@Override
	public void getRefreshData() {
		getData();
	}

	@Override
	public void getMoreData() {
		// There is no paging, so this only closes the header.
		listView.onRefreshComplete();
	}

	@Override
	public void getFileData() {
	}

	@Override
	public BaseAdapter configAdapter() {
		return null;
	}

	@Override
	public BaseListController configFileController() {
		return null;
	}

	@Override
	public BaseListController configRefreshController() {
		return null;
	}

	@Override
	public BaseListController configMoreController() {
		return null;
	}
}
