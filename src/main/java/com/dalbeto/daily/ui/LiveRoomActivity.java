/*
 * Hosts a live room with four tabs. Two fragments, live and interview, are shown and hidden in one
 * container, and the chat and rank LiveMessageViews are added to the same FrameLayout.
 * LiveDataUtils is filled from the intent before super.onCreate and cleared on destroy. Only the
 * selected tab polls: selectTab stops the old tab and starts the new one, and onPause stops the
 * current tab while keeping its messages. onResume starts that tab again, or selects tab 0 on the
 * first show.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.InterviewRoomFragment;
import com.dalbeto.daily.fragment.LiveRoomFragment;
import com.dalbeto.daily.widget.LiveMessageView;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.service.ChatPollingService;
import com.dalbeto.service.RankPollingService;

/** 直播间：直播、互动、聊天、排行四页；离开一页或暂停时停止它的轮询。 */
public class LiveRoomActivity extends MActivity implements View.OnClickListener {

	public static final String DETAIL = "detail";
	private static final String INTER_TYPE = "7";

	private GroupData mDetail;
	/**
	 * -1 means no tab has been shown yet; onResume relies on it to select tab 0 the first time
	 * rather than restart a tab.
	 */
	private int mCurrentTab = -1;
	/**
	 * Cleared in onDestroy; together with isFinishing it tells callers whether this room is still
	 * live.
	 */
	private boolean mAlive;
	private TextView[] mTabs;
	private FrameLayout mContent;
	private LiveRoomFragment mLiveFragment;
	private InterviewRoomFragment mInterviewFragment;
	private LiveMessageView mChatView, mRankView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The room's id and type go into LiveDataUtils, then status is reset to 0 and old data
		// cleared, all before super.onCreate; a missing extra leaves the previous id and type in
		// place.
		mDetail = (GroupData) getIntent().getSerializableExtra(DETAIL);
		if (mDetail != null) {
			LiveDataUtils.setCurArticleId(mDetail.getId());
			LiveDataUtils.setCurLiveType(mDetail.getType());
		}
		LiveDataUtils.setCurLiveStatus(0);
		LiveDataUtils.clear();
		super.onCreate(savedInstanceState);
		mAlive = true;
		if (mDetail != null) {
			setTitle(mDetail.getTitle());
		}
		hideNextBtn();

		mLiveFragment = new LiveRoomFragment();
		mInterviewFragment = new InterviewRoomFragment();
		Bundle args = new Bundle();
		args.putString("articletype", INTER_TYPE);
		mInterviewFragment.setArguments(args);
		// commitNow runs the transaction at once, so both fragments are in place before selectTab
		// shows or hides them; the interview fragment starts hidden.
		getSupportFragmentManager().beginTransaction().add(R.id.live_room_content, mLiveFragment)
				.add(R.id.live_room_content, mInterviewFragment).hide(mInterviewFragment).commitNow();

		// Relies on mContent having already been set by getCenterView, since both views are added
		// to it right away.
		mChatView = new LiveMessageView(this, ChatPollingService.class, ChatPollingService.ACTION,
				"com.dalbeto.CHATRECEIVER", "chatData", false);
		mRankView = new LiveMessageView(this, RankPollingService.class, RankPollingService.ACTION,
				"com.dalbeto.RANKRECEIVER", "rankData", true);
		mContent.addView(mChatView);
		mContent.addView(mRankView);
		LiveDataUtils.getInstance().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume selects tab 0; later resumes restart only the tab that onPause stopped.
		if (mCurrentTab < 0) {
			selectTab(0);
		} else {
			startTab(mCurrentTab);
		}
	}

	@Override
	protected void onPause() {
		// keep is true, so coming back to the room still shows the messages already on screen
		// while polling was off.
		stopTab(mCurrentTab, true);
		super.onPause();
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.live_room_layout, null);
		mTabs = new TextView[] {(TextView) view.findViewById(R.id.live_tab_live),
				(TextView) view.findViewById(R.id.live_tab_interview),
				(TextView) view.findViewById(R.id.live_tab_chat),
				(TextView) view.findViewById(R.id.live_tab_rank)};
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mContent = (FrameLayout) view.findViewById(R.id.live_room_content);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// 没有下一步按钮
	}

	@Override
	public void onClick(View v) {
		// All tabs are checked; they are distinct views, so at most one matches.
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int tab) {
		// Tapping the tab already shown does nothing, so its polling is not restarted.
		if (tab == mCurrentTab) {
			return;
		}
		if (mCurrentTab >= 0) {
			// Leaving a tab passes keep=false, unlike a pause, so its shown messages are not kept.
			stopTab(mCurrentTab, false);
		}
		mCurrentTab = tab;
		for (int i = 0; i < mTabs.length; i++) {
			// Every tab is reset to the normal title color first, then only the chosen one is
			// painted red.
			StyleManager.getInstance().setItemTitleTextColor(mTabs[i]);
		}
		mTabs[tab].setTextColor(getResources().getColor(R.color.default_text_red));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Each fragment gets show or hide in one transaction; for example tab 2 hides both
		// fragments, and the lines below then show only the chat view.
		ft = tab == 0 ? ft.show(mLiveFragment) : ft.hide(mLiveFragment);
		ft = tab == 1 ? ft.show(mInterviewFragment) : ft.hide(mInterviewFragment);
		ft.commitNow();
		mChatView.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
		mRankView.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
		startTab(tab);
	}

	private void startTab(int tab) {
		if (tab == 0) {
			mLiveFragment.startLive();
		} else if (tab == 1) {
			mInterviewFragment.startLive();
		} else if (tab == 2) {
			mChatView.start();
		} else {
			// Any other value, including 3, starts the rank view.
			mRankView.start();
		}
	}

	/** keep 为 true 时只停止轮询，保留已显示的消息 */
	private void stopTab(int tab, boolean keep) {
		if (tab == 0) {
			mLiveFragment.stopLive(keep);
		} else if (tab == 1) {
			mInterviewFragment.stopLive(keep);
		} else if (tab == 2) {
			mChatView.stop();
		} else {
			mRankView.stop();
		}
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	public boolean isDetailNull() {
		return mDetail == null;
	}

	public boolean isActivityAlive() {
		// False once onDestroy has run or once finish has been requested.
		return mAlive && !isFinishing();
	}

	@Override
	protected void onDestroy() {
		// Stops the status service and clears the shared live data, so the next room starts from
		// an empty state.
		LiveDataUtils.getInstance().stopStatusService(this);
		LiveDataUtils.clear();
		mAlive = false;
		super.onDestroy();
	}
}
