/*
 * Loads the first page of a list, both when the page opens and on every pull-down, and replaces
 * the list with it. onStart clears the fragment's refresh flag, and every finish or failure sets
 * it again, so BaseListFragment starts no second refresh while one is running. A successful
 * response stores the server's time_response under the page key; the next request sends it back as
 * time_request. It also records the refresh time and saves the new list to the file cache.
 */
package com.dalbeto.daily.controller;

import android.app.Activity;

import com.dalbeto.action.file.SaveNewsGroupResultByFile;
import com.dalbeto.action.web.GetNewsGroupResultByWeb;
import com.dalbeto.base.App;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.Org;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.PreferenceUtils;
import com.dalbeto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 新闻列表第一页 (打开和下拉刷新): 替换列表内容, 存入文件缓存. */
public class NewsGroupResultWebController extends BaseListController {
	private PullToRefreshListView listview;
	private NewsSingleItemAdapter adapter;
	private Activity context;
	private String key;
	private String pDir;

	public NewsGroupResultWebController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getData() {
		listview = fragment.getListView();
		// A page that cannot refresh is limited to pulling from the start before the request goes
		// out.
		if (!fragment.isCanRefresh()) {
			listview.setMode(Mode.PULL_FROM_START);
		}
		adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		context = fragment.getMActivity();
		key = fragment.getKey();
		pDir = fragment.getpDir();
		Map<String, Object> map = new HashMap<String, Object>();
		// The stored server time goes back to the server, so it can answer with no new data. On
		// the first load nothing is stored yet and "0" is sent.
		map.put("time_request", PreferenceUtils.getStringPreference(key, "0", App.getInstance()));
		map.put("key", key);
		map.put("path_dir", pDir);
		map.put("categoryid", fragment.getCategoryid());
		map.put("categorytype", fragment.getCategorytype());
		map.put("systype", fragment.getSystype());
		// An empty maxid asks for the first page, not for a page after the items already shown.
		map.put("maxid", "");
		map.put("sinceid", fragment.getSinceid());
		new GetNewsGroupResultByWeb().execute(context, map, new ResultListener());
	}

	class ResultListener implements IResultListener {
		@Override
		public void onStart() {
			// While this is false, loadRefresh only ends the pull, so two first-page loads never
			// overlap.
			fragment.setRefreshFlag(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> resultMap) {
			listview.onRefreshComplete();
			// The flag is set again before the result is checked, so an empty answer still allows
			// the next pull.
			fragment.setRefreshFlag(true);
			ArrayList<NewsGroup> newsList = (ArrayList<NewsGroup>) resultMap.get("data");
			Org orgs = (Org) resultMap.get("data2");
			// The result counts as empty only when both the groups and the orgs are missing. Orgs
			// alone still replace the list.
			if (CheckUtils.isEmptyList(newsList) && orgs == null) {
				onFail(RESULT_SUCCESS_EMPTY_DATA);
				return;
			}
			// The server's time is stored under the same key that getData reads for time_request,
			// which links this response to the next request.
			PreferenceUtils.saveStringPreference(key, (String) resultMap.get("time_response"), App.getInstance());
			// This is the time that BaseListFragment shows as the last refresh the next time the
			// page is created.
			SystemManager.getInstance().setItemNewsInterval(key, System.currentTimeMillis());
			adapter.setNewsGroups(newsList);
			adapter.setOrgs(orgs);
			adapter.notifyDataSetChanged();
			// After a refresh the view jumps back to the top of the new list.
			listview.setSelection(0);
			// Only a list with a cache directory and actual groups is saved. isMore false makes
			// this page the new start of the cache, not an addition to it.
			if (CheckUtils.isNoEmptyStr(pDir) && newsList != null) {
				resultMap.put("isMore", false);
				new SaveNewsGroupResultByFile().execute(context, resultMap, null);
			}
		}

		@Override
		public void onFail(int statusCode) {
			listview.onRefreshComplete();
			fragment.setRefreshFlag(true);
			if (statusCode == RESULT_FAIL_NETWORK) {
				ToastUtils.show(App.getInstance().getString(R.string.error_web_notify_text));
			} else if (statusCode == RESULT_SUCCESS_EMPTY_DATA || statusCode == RESULT_SUCCESS_NO_NEW_DATA) {
				ToastUtils.show(App.getInstance().getString(R.string.no_data_notify_text));
			}
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
			// The footer is always removed first, so it is never added twice and disappears when
			// more data exists.
			listview.getListView().removeFooterView(fragment.getFooter_layout());
			if (isHasMoreData) {
				// BOTH turns on pull-up loading, which is served by the next-page step.
				listview.setMode(Mode.BOTH);
				listview.showAddMoreView();
			} else {
				listview.setMode(Mode.PULL_FROM_START);
				listview.hideAddMoreView();
				listview.getListView().addFooterView(fragment.getFooter_layout());
			}
		}
	}
}
