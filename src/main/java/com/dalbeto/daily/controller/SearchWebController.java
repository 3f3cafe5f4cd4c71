/*
 * Runs keyword searches and fills SearchActivity's list, paging with an index cursor. search sends
 * the keyword, last index and listen type, and keeps the type. SearchResultListener extends or
 * replaces the adapter's list depending on whether a last index came back. It stores the last
 * item's id in the activity as the next cursor and sets the pull mode from the has-more flag.
 * Failures end the refresh and show a network toast or an optional no-data dialog. When the
 * activity holds no cursor, the list is also cleared.
 */
package com.dalbeto.daily.controller;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dalbeto.action.web.GetSearchNewsByWeb;
import com.dalbeto.controller.ActionController;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.SearchNewsListAdapter;
import com.dalbeto.daily.ui.SearchActivity;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.KeyEntry;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索列表
 * 
 */
public class SearchWebController {

	private SearchActivity context;
	private String[] keyword;
	private KeyEntry lastKeyEntry;
	@SuppressWarnings("unused")
    private String type;
    private PullToRefreshListView listView;
	private ArrayList<GroupData> newsList;
	@SuppressWarnings("unused")
    private boolean hasReuslt;

	public SearchWebController(SearchActivity context, PullToRefreshListView mListView) {
		this.context = context;
		this.listView = mListView;
		lastKeyEntry = new KeyEntry();
	}

	@SuppressWarnings("unused")
    private void showView() {
	}

	/**
	 * maxId is sent as last_index. The type is stored before the request so the listener can read
	 * it when the result arrives.
	 */
	public void search(KeyEntry keyEntry, String maxId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key_word", keyEntry.getKeyword());
		params.put("last_index", maxId);
		params.put("listen", keyEntry.getListen());
		type = keyEntry.getListen();
		SearchResultListener resultListener = new SearchResultListener();
		ActionController.postWeb(context, GetSearchNewsByWeb.class, params, resultListener);
	}

	class ConnectResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> resultMap) {
			keyword = (String[]) resultMap.get("news_list_by_web");
			if (keyword != null && keyword.length > 0) {
				showView();
			}

		}

		@Override
		public void onFail(int statusCode) {
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	class SearchResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> resultMap) {
			context.getListView().onRefreshComplete();
			newsList = (ArrayList<GroupData>) resultMap.get("data");
			// The returned last_index decides in showListView whether this page is appended or
			// replaces the list.
			String maxId = (String) resultMap.get("last_index");
			hasReuslt = false;
			// An empty page leaves the list as it was; only a non-empty page is shown.
			if (CheckUtils.isNoEmptyList(newsList)) {
				hasReuslt = true;
				showListView(maxId);
			}

		}

		@Override
		public void onFail(int statusCode) {
			context.getListView().onRefreshComplete();
	        // The refresh is ended now and again 100 ms later.
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	context.getListView().onRefreshComplete();
	            }
	        }, 100);
			// Code 2000 is the network case; other codes show the no-data dialog only if the
			// activity asks for it.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
			    if(context.getIsShowNoDataTip()){
			    	context.showResultDialog();
			    }
				// When the activity holds no cursor the adapter is emptied, so results from an
				// earlier search do not remain.
				if (CheckUtils.isEmptyStr(context.getMaxId())) {
					context.getNewsAdapter().setNewsList(new ArrayList<GroupData>());
					context.getNewsAdapter().notifyDataSetInvalidated();
				}
			}
			context.hideProgress();
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
			// 如果有更多数据，显示添加更多布局，否则隐藏添加更多布局
			if (isHasMoreData) {
				// With more data, only pulling from the end is allowed, to load the next page;
				// with none, pulling is disabled.
				listView.setMode(Mode.PULL_FROM_END);
				listView.showAddMoreView();
			} else {
				listView.setMode(Mode.DISABLED);
				listView.hideAddMoreView();
			}
		}
	}

	private void showListView(String maxId) {
		
		// Types "1" and "0" set the caption; any other type leaves the current caption.
		if (type.equals("1")) {
			context.setSearchCount("为您找到相关的音频结果");
		} else if (type.equals("0")) {
			context.setSearchCount("为您找到相关的文字结果");
		}

		context.hideProgress();

		context.getSearchResultLayout().setVisibility(View.VISIBLE);
		context.getListView().setVisibility(View.VISIBLE);
		SearchNewsListAdapter adapter = context.getNewsAdapter();
		// A non-empty maxId means a later page, so items are appended; an empty one replaces the
		// list.
		if (CheckUtils.isNoEmptyStr(maxId)) {
			adapter.getNewsList().addAll(newsList);
		} else {
			adapter.setNewsList(newsList);
		}

		context.getNewsAdapter().notifyDataSetChanged();
		// The last item's id becomes the next cursor. newsList is non-empty here because only a
		// non-empty page reaches this method.
		context.setMaxId(newsList.get(newsList.size() - 1).getId());
	}

}
