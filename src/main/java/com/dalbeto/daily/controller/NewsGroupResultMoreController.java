/*
 * Loads the next page when the user pulls up and appends it below the current list. The request
 * carries the adapter's max id, so the server returns items after what is already shown. A
 * non-empty page is added to the adapter and, when the page has a cache directory, appended to the
 * file cache as well. When the server reports no more data, pulling up is turned off and the
 * end-of-list footer is shown.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.action.file.SaveNewsGroupResultByFile;
import com.dalbeto.action.web.GetNewsGroupResultByWeb;
import com.dalbeto.base.App;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 新闻列表下一页 (上拉): 接在列表之后并存入文件缓存. */
public class NewsGroupResultMoreController extends BaseListController {
	/**
	 * Captured in getData, so the callbacks act on the same list and adapter that made the
	 * request.
	 */
	private PullToRefreshListView listview;
	private NewsSingleItemAdapter adapter;

	public NewsGroupResultMoreController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getData() {
		listview = fragment.getListView();
		adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", fragment.getKey());
		map.put("path_dir", fragment.getpDir());
		map.put("categoryid", fragment.getCategoryid());
		map.put("categorytype", fragment.getCategorytype());
		map.put("systype", fragment.getSystype());
		// The max id of what the adapter already holds marks where the next page starts. The
		// first-page step sends an empty string here instead.
		map.put("maxid", adapter.getMaxId());
		map.put("sinceid", fragment.getSinceid());
		new GetNewsGroupResultByWeb().execute(fragment.getMActivity(), map, new ResultListener());
	}

	class ResultListener implements IResultListener {
		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> resultMap) {
			// The pull animation is ended first on every outcome, including the empty case below.
			listview.onRefreshComplete();
			ArrayList<NewsGroup> newsList = (ArrayList<NewsGroup>) resultMap.get("data");
			// An empty page is not an error from the loader. It is passed to onFail so the user
			// still sees the no-data toast.
			if (CheckUtils.isEmptyList(newsList)) {
				onFail(RESULT_SUCCESS_EMPTY_DATA);
				return;
			}
			adapter.addMoreData(newsList);
			adapter.notifyDataSetChanged();
			// The page is saved only for lists that have a cache directory. isMore true tells the
			// saver that this page is a continuation of the list.
			if (CheckUtils.isNoEmptyStr(fragment.getpDir())) {
				resultMap.put("isMore", true);
				new SaveNewsGroupResultByFile().execute(fragment.getMActivity(), resultMap, null);
			}
		}

		@Override
		public void onFail(int statusCode) {
			listview.onRefreshComplete();
			// A network failure and an empty result each show their own toast. Any other status
			// only ends the pull.
			if (statusCode == RESULT_FAIL_NETWORK) {
				ToastUtils.show(App.getInstance().getString(R.string.error_web_notify_text));
			} else if (statusCode == RESULT_SUCCESS_EMPTY_DATA || statusCode == RESULT_SUCCESS_NO_NEW_DATA) {
				ToastUtils.show(App.getInstance().getString(R.string.no_data_notify_text));
			}
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
			// A true value changes nothing, because the first-page step has already set the pull
			// mode to BOTH.
			if (!isHasMoreData) {
				listview.setMode(Mode.PULL_FROM_START);
				listview.hideAddMoreView();
				// The footer is removed before it is added, so repeated end-of-list reports leave
				// exactly one footer on the list.
				listview.getListView().removeFooterView(fragment.getFooter_layout());
				listview.getListView().addFooterView(fragment.getFooter_layout());
			}
		}
	}
}
