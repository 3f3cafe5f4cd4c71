/*
 * Shows a live comment stream in a pull-to-refresh expandable list whose groups always stay
 * expanded. Subclasses add their own views in onShowView and run polling through startLive and
 * stopLive, and a pull-down restarts that polling. The scroll listener moves any blocks held in
 * listNew into the adapter as soon as the first visible item is 0 again.
 */
package com.dalbeto.daily.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.LiveInterviewAdapter;
import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.entry.CommentBlock;
import com.dalbeto.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.dalbeto.pulltorefresh.library_no_automatic_loading.PullToRefreshExpandableListView;

import java.util.ArrayList;

/** 直播列表：新消息加在最上面；列表不在顶部时先存进 listNew，回到顶部再显示。 */
public abstract class BaseLiveFragment extends Fragment {

	protected PullToRefreshExpandableListView listView;
	protected LiveInterviewAdapter adapter;
	protected LiveRoomActivity activity;
	protected View parent;
	protected ArrayList<CommentBlock> listNew = new ArrayList<CommentBlock>();
	/** 列表第一个可见位置 */
	protected int selcetion;
	protected boolean isRunning = false;
	/**
	 * Group count last expanded; it starts at 0, so an adapter that reports 0 groups expands
	 * nothing.
	 */
	private int adapterCount;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LiveRoomActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before onShowView so subclasses can add views to parent; initView runs
		// afterwards, so listView is still null inside onShowView.
		parent = inflater.inflate(R.layout.interview_room_fragment, null);
		onShowView(inflater, container, savedInstanceState);
		initView();
		return parent;
	}

	protected void initView() {
		listView = (PullToRefreshExpandableListView) parent.findViewById(R.id.interview_room_listView);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// 重新开始轮询，下一次广播结束刷新
				if (isRunning) {
					// stopLive(true) keeps the rows, so a pull-down restarts only the polling and
					// not the list.
					stopLive(true);
				}
				startLive();
			}
		});
		adapter = new LiveInterviewAdapter(activity);
		adapter.setCallBack(new LiveInterviewAdapter.ExpandCallBack() {

			@Override
			public void expand(int count) {
				// Expands every group only when the count changes: going from 3 to 5 groups
				// expands groups 0 to 4, while an unchanged count skips the loop.
				if (adapterCount != count) {
					for (int i = 0; i < count; i++) {
						listView.getRefreshableView().expandGroup(i);
					}
					adapterCount = count;
				}
			}
		});
		listView.setAdapter(adapter);
		ExpandableListView list = listView.getRefreshableView();
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming the click keeps the user from collapsing a group, so the groups stay
				// as the expand callback left them.
				return true;
			}
		});
		list.setGroupIndicator(null);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				selcetion = firstVisibleItem;
				if (selcetion == 0 && !listNew.isEmpty()) {
					// Copies and then clears before handing over, so the adapter gets a list that
					// later additions to listNew cannot change; with listNew empty, repeated
					// scroll calls at the top do nothing.
					ArrayList<CommentBlock> list = new ArrayList<CommentBlock>(listNew);
					listNew.clear();
					adapter.addNewList(list);
				}
			}
		});
	}

	public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void startLive();

	/** keepList 为 true 时只停止轮询，保留列表 */
	public abstract void stopLive(boolean keepList);
}
