/*
 * Shows the list saved by the last successful load as soon as a list page opens. It sends the
 * page's key and cache directory to the file reader, then puts the stored groups and orgs into the
 * page's adapter. The web first-page step later replaces this content.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.action.file.GetNewsGroupResultByFile;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.Org;
import com.dalbeto.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 新闻列表的文件缓存: 打开时先显示上次存下的列表. */
public class NewsGroupResultFileController extends BaseListController {

	public NewsGroupResultFileController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getData() {
		// The reader finds the cached list by the page's key inside its path_dir.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", fragment.getKey());
		map.put("path_dir", fragment.getpDir());
		new GetNewsGroupResultByFile().execute(fragment.getMActivity(), map, new ResultListener());
	}

	/**
	 * Callbacks for the file read. Only a finished read changes the list.
	 */
	class ResultListener implements IResultListener {
		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> resultMap) {
			// This cast requires the page adapter to be a NewsSingleItemAdapter, which is what
			// BaseListFragment creates when configAdapter returns null.
			NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) fragment.getAdapter();
			// "data" holds the cached groups and "data2" holds the orgs. Both replace whatever the
			// adapter held before.
			adapter.setNewsGroups((ArrayList<NewsGroup>) resultMap.get("data"));
			adapter.setOrgs((Org) resultMap.get("data2"));
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFail(int statusCode) {
			// With no cache, the list just stays as it is until the web load finishes.
			MLog.i("no cached list for " + fragment.getKey());
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}
	}
}
