/*
 * Search screen: before any search it shows hot words and recommended news, fetched once by
 * HotDataTask. After a search it pages through results in a pull-to-refresh list. search builds a
 * KeyEntry from the keyword and the chosen type, and load passes it with a cursor to
 * SearchWebController, which receives this activity and the list. mMaxId and mIsShowNoDataTip are
 * shared with the controller through the public getters and setters. search must run before any
 * pull, because load reuses mKeyEntry.
 */
package com.dalbeto.daily.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.SearchNewsListAdapter;
import com.dalbeto.daily.controller.SearchWebController;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.HotWordRequestResult;
import com.dalbeto.entry.KeyEntry;
import com.dalbeto.entry.SearchRecommend;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;

/**
 * 搜索: 输入前显示热词与推荐; 按关键字搜索文字("0")或音频("1"), 上拉按 last_index 加载下一页
 */
public class SearchActivity extends BaseTabActivity implements View.OnClickListener {
	private EditText mSearchEdit;
	private RadioGroup mSearchType;
	private View mHotLayout;
	private LinearLayout mHotWords;
	private LinearLayout mRecommends;
	private View mSearchResultLayout;
	private TextView mSearchCount;
	private PullToRefreshListView mListView;
	private SearchNewsListAdapter mAdapter;
	private SearchWebController mController;
	private KeyEntry mKeyEntry;
	/**
	 * Paging cursor, where empty means the first page. Pull-up sends whatever is stored here, so
	 * it only advances to a new page once setMaxId stores a new value.
	 */
	private String mMaxId = "";
	/**
	 * True only for first-page loads, so the no-data tip belongs to new searches and not to an
	 * empty later page.
	 */
	private boolean mIsShowNoDataTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchType = (RadioGroup) findViewById(R.id.search_type);
		mHotLayout = findViewById(R.id.search_hot_layout);
		mHotWords = (LinearLayout) findViewById(R.id.search_hot_words);
		mRecommends = (LinearLayout) findViewById(R.id.search_recommend);
		mSearchResultLayout = findViewById(R.id.search_result_layout);
		mSearchCount = (TextView) findViewById(R.id.search_count);
		mListView = (PullToRefreshListView) findViewById(R.id.search_list);
		mAdapter = new SearchNewsListAdapter(this);
		mListView.setAdapter(mAdapter);
		mController = new SearchWebController(this, mListView);
		findViewById(R.id.search_btn).setOnClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts from the first page with the current keyword and type.
				load("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(mMaxId);
			}
		});
		setRowColors(mSearchType);
		new HotDataTask().execute();
	}

	/** Restyles the type radios, the hot words, the recommended rows and the results after a day/night switch. */
	@Override
	public void setStyle() {
		super.setStyle();
		setRowColors(mSearchType);
		setRowColors(mHotWords);
		setRowColors(mRecommends);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Colors every child as an item title. Each child must be a TextView or the cast throws; this
	 * holds for the radio buttons and for rows built by addRow.
	 */
	private void setRowColors(LinearLayout parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			StyleManager.getInstance().setItemTitleTextColor((TextView) parent.getChildAt(i));
		}
	}

	@Override
	public void onClick(View v) {
		search(mSearchEdit.getText().toString().trim());
	}

	/** 新的搜索: 从第一页开始 */
	public void search(String keyword) {
		// A blank keyword only shows the hint toast and keeps the previous search state.
		if (CheckUtils.isEmptyStr(keyword)) {
			toast(getString(R.string.my_search_hint));
			return;
		}
		mKeyEntry = new KeyEntry();
		mKeyEntry.setKeyword(keyword);
		// The audio radio maps to "1"; any other choice, including none checked, maps to "0".
		mKeyEntry.setListen(mSearchType.getCheckedRadioButtonId() == R.id.search_type_audio ? "1" : "0");
		mAdapter.setListen(mKeyEntry.getListen());
		// Both panels are hidden while the first page loads, so neither hot data nor stale results
		// stay on screen.
		mHotLayout.setVisibility(View.GONE);
		mSearchResultLayout.setVisibility(View.GONE);
		showProgress();
		load("");
	}

	/** maxId 为空时加载第一页, 否则加载其后一页 */
	private void load(String maxId) {
		// For example, load("") stores "" and sets the tip flag true, while load("42") stores "42"
		// and sets it false.
		mMaxId = maxId;
		mIsShowNoDataTip = CheckUtils.isEmptyStr(maxId);
		mController.search(mKeyEntry, maxId);
	}

	public boolean getIsShowNoDataTip() {
		return mIsShowNoDataTip;
	}

	public PullToRefreshListView getListView() {
		return mListView;
	}

	public String getMaxId() {
		return mMaxId;
	}

	public void setMaxId(String maxId) {
		mMaxId = maxId;
	}

	public SearchNewsListAdapter getNewsAdapter() {
		return mAdapter;
	}

	public View getSearchResultLayout() {
		return mSearchResultLayout;
	}

	public void setSearchCount(String text) {
		mSearchCount.setText(text);
	}

	public void showResultDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.my_search_no_result)
				.setPositiveButton(R.string.my_ok, null).show();
	}

	/**
	 * Appends one row per hot word and per recommended item; a null result or an empty list leaves
	 * that section untouched. Rows are only added here, never cleared.
	 */
	private void showHotData(HotWordRequestResult hotWords, SearchRecommend recommend) {
		if (hotWords != null && CheckUtils.isNoEmptyList(hotWords.getData())) {
			for (final String word : hotWords.getData()) {
				TextView tv = addRow(mHotWords, word);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tapped word is put into the box so the box matches the search being
						// run.
						mSearchEdit.setText(word);
						search(word);
					}
				});
			}
		}
		if (recommend != null && CheckUtils.isNoEmptyList(recommend.getData())) {
			for (GroupData data : recommend.getData()) {
				addRow(mRecommends, data.getShort_title()).setOnClickListener(new NewsListItemClickListener(this, data));
			}
		}
	}

	private TextView addRow(LinearLayout parent, String text) {
		// Inflating against the parent without attaching gives the row the parent's layout params;
		// addView attaches it afterwards.
		TextView tv = (TextView) inflater.inflate(R.layout.my_list_item, parent, false);
		tv.setText(text);
		StyleManager.getInstance().setItemTitleTextColor(tv);
		parent.addView(tv);
		return tv;
	}

	/** 热词与推荐 */
	class HotDataTask extends AsyncTask<Void, Void, Void> {
		private HotWordRequestResult mHotWords;
		private SearchRecommend mRecommend;

		@Override
		protected Void doInBackground(Void... params) {
			HttpRequestUtils request = new HttpRequestUtils();
			mHotWords = request.getHotWord();
			mRecommend = request.getSearchRecommend();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Results that arrive after the activity began finishing are dropped instead of
			// building rows on a closing screen.
			if (!isFinishing()) {
				showHotData(mHotWords, mRecommend);
			}
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.search_layout, null);
	}

	@Override
	protected int getTabIndex() {
		return TAB_SEARCH;
	}
}
