/*
 * Abstract base for the tab fragments of a live interview room. It inflates the layout, reads the
 * "articletype" argument and sets up a two-way pull-to-refresh expandable list backed by
 * LiveInterviewAdapter. In that list every group stays expanded and group clicks are consumed.
 * Pulling down fetches entries newer than the adapter's since id, and pulling up fetches entries
 * older than its max id. A pull-down also reloads the hot comments. A manual refresh first stops
 * live polling if it is running, then later calls the subclass's startLive when the activity is on
 * tab 1. Subclasses supply onShowView, startLive and stopLive.
 */
package com.dalbeto.daily.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.LiveInterviewAdapter;
import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.entry.CommentBlock;
import com.dalbeto.entry.CommentData;
import com.dalbeto.entry.Result;
import com.dalbeto.http.NetCallBack;
import com.dalbeto.http.NetTask;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.dalbeto.pulltorefresh.library_no_automatic_loading.PullToRefreshExpandableListView;
import com.dalbeto.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：采访直播（图文直播）的fragment
 *
 */
public abstract class BaseInterviewFragment extends Fragment {

	protected PullToRefreshExpandableListView listView;
	protected ArrayList<CommentBlock> hotList;
	protected ArrayList<CommentBlock> chatList;
	protected LiveInterviewAdapter adapter;
	protected View parent;
	protected String type;
	int selcetion;
	protected LiveRoomActivity activity;
	/**
	 * The group count that was last expanded, so expand only does work when the count changes.
	 */
	private int adapterCount;
	/**
	 * Delay in seconds before live polling restarts after a manual refresh. With 15 the delay is
	 * 15000 ms.
	 */
	protected int seconds = 15;
	protected boolean isRunning = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a LiveRoomActivity, otherwise this cast throws ClassCastException.
		this.activity = (LiveRoomActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.interview_room_fragment, null);
		// onShowView runs before type is read and before initView, so subclasses cannot use
		// listView, adapter or type inside it.
		onShowView(inflater, container, savedInstanceState);
		// getArguments returns null when no arguments were set, so this fragment needs an
		// "articletype" bundle.
		type = getArguments().getString("articletype");
		initView();
		return parent;
	}

	protected void initView() {
		listView = (PullToRefreshExpandableListView) parent.findViewById(R.id.interview_room_listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Both lists are replaced with new empty ones each time initView runs.
		hotList = new ArrayList<CommentBlock>();
		chatList = new ArrayList<CommentBlock>();
		// 设置更新时间
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				(DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

				// Without article details there is nothing to request, so the pull gesture is
				// simply ended.
				if (!activity.isDetailNull()) {
					// 设置更新时间
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							(DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					String articleId = LiveDataUtils.getCurArticleId();
					String max = adapter.getMaxId();
					String since = adapter.getSinceId();
					// A visible header means a pull-down and fetches by since id. A visible footer
					// means load-more and fetches by max id.
					if (listView.isHeaderShown()) {
						manualRefresh(false, articleId, type, since, "");
					} else if (listView.isFooterShown()) {
						manualRefresh(true, articleId, type, "", max);
					}
				} else {
					listView.onRefreshComplete();
				}
			}
		});

		adapter = new LiveInterviewAdapter(activity);
		adapter.setCallBack(callBack);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so users cannot collapse the groups.
				return true;
			}
		});
		// A null indicator removes the expand arrow from group rows.
		listView.getRefreshableView().setGroupIndicator(null);
	}

	private LiveInterviewAdapter.ExpandCallBack callBack = new LiveInterviewAdapter.ExpandCallBack() {

		@Override
		public void expand(int count) {
			// For example, count 3 on the first call expands groups 0 to 2 and stores 3. Another
			// call with 3 does nothing, and a call with 5 expands all five groups.
			if (adapterCount != count) {
				for (int i = 0; i < count; i++) {
					listView.getRefreshableView().expandGroup(i);
				}

				adapterCount = count;
			}
		}
	};

	public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * fragment 手动刷新
	 * 
	 * @param isLoadMore
	 *            是否是加载更多
	 * @param articleId
	 *            帖子id
	 * @param liveType
	 *            直播类型，3为热门评论
	 */
	private void manualRefresh(final boolean isLoadMore, String articleId, String liveType, String sinceId, String maxId) {
		if (isRunning) {
			// Passing true stops polling but keeps the entries already shown, so the manual
			// results are merged into the current list.
			stopLive(true);
		}
		LiveDataUtils.getInstance().getLiveData(NetTask.TAG_LIVE_DATA, articleId, liveType, sinceId, maxId, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r, Object object2) {
				// The pull indicator is reset before any data check, so it ends even when the
				// response is null or empty.
				listView.onRefreshComplete();
				if (object != null) {
					CommentData data = (CommentData) object;
					if (data != null) {
						List<CommentBlock> list = data.getComments();
						if (CheckUtils.isNoEmptyList(list)) {
							// Load-more results go after the list, newer ones on top of it.
							if (isLoadMore) {
								adapter.addMoreList(data.getComments());
							} else {
								adapter.addNewList(data.getComments());
							}
						}
					}
				}
				// Polling resumes only if nothing restarted it in the meantime and the user is
				// still on tab 1.
				App.getInstance().myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isRunning && activity.getCurrentTab() == 1) {
							startLive();
						}
					}
				}, seconds * 1000);

			}

			@Override
			public void onNetworkUnavailable(int tag) {
				// No restart is scheduled here, so after a network-unavailable result polling
				// stays stopped until something else starts it.
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				listView.onRefreshComplete();
				// A failed request schedules the same delayed restart as a successful one.
				App.getInstance().myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isRunning && activity.getCurrentTab() == 1) {
							startLive();
						}
					}
				}, seconds * 1000);
			}
		}, activity);

		// Hot comments are reloaded only on pull-down, and load-more leaves them as they are.
		if (!isLoadMore) {
			LiveDataUtils.getInstance().getLiveData(NetTask.TAG_LIVE_DATA, articleId, "3", "", "", new NetCallBack() {

				@Override
				public void onSuccess(int tag, Object object, Result r, Object object2) {
					if (object != null) {
						CommentData data = (CommentData) object;
						if (CheckUtils.isNoEmptyList(data.getComments())) {
							// An empty hot list leaves the current hot comments in place instead
							// of clearing them.
							adapter.setHotList(data.getComments());
						}
					}
				}

				@Override
				public void onNetworkUnavailable(int tag) {

				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {

				}
			}, activity);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public abstract void startLive();

	/**
	 * keepList is true when only the polling stops and the shown list is kept.
	 */
	public abstract void stopLive(boolean keepList);
}
