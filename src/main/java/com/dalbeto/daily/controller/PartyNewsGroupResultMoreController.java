/*
 * Loads the next page of a news list and appends it below the rows already shown in a
 * pull-to-refresh list. getData copies the list view, adapter, activity, directory and key from
 * the fragment into fields. It builds the request with the adapter's max id as maxid and starts
 * the web fetch with a ResultListener. That listener ends the refresh and appends a non-empty
 * page. When a directory is set it also saves the page to file marked as a more-page; empty or
 * failed results end in a toast. The callbacks read the fields getData fills.
 */
package com.dalbeto.daily.controller;

import android.app.Activity;
import android.widget.ListView;

import com.dalbeto.action.file.SaveNewsGroupResultByFile;
import com.dalbeto.action.web.GetNewsGroupResultByWeb;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.daily.ui.HomeActivity;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.MLog;
import com.dalbeto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取新闻列表更多
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PartyNewsGroupResultMoreController extends BaseListController {
	@SuppressWarnings("unused")
    private String date;
    // Directory and file key are read from the fragment on each getData call and sent with every
    // request. An empty pDir also turns off saving.
    private String pDir;
    private String key;
    private PullToRefreshListView pullToRefreshListView;
	@SuppressWarnings("unused")
    private Activity context;
	private NewsSingleItemAdapter adapter;
    private ArrayList<NewsGroup> newsList;

	// Only the fragment is kept here; everything else is read from it in getData, so changes to
	// the fragment show up on the next fetch.
	public PartyNewsGroupResultMoreController(BaseListFragment fragment) {
		this.fragment = fragment;
	}
	
    // Uses the key and pDir fields, so getData must set them first. The date entry is added only
    // when HomeActivity.partyMonth and partyDay are both non-empty, e.g. "3" and "8" give "3-8".
    // Otherwise the map has no date key at all.
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid,
            String maxid) {
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("key", key);
    	map.put("path_dir", pDir);
    	map.put("categoryid", categoryid);
    	map.put("categorytype", categorytype);
    	map.put("systype", systype);
    	map.put("maxid", maxid);
    	map.put("sinceid", sinceid);
        if (CheckUtils.isNoEmptyStr(HomeActivity.partyMonth) && CheckUtils.isNoEmptyStr(HomeActivity.partyDay)) {
            date = HomeActivity.partyMonth + "-" + HomeActivity.partyDay;
            map.put("date", date);
        }
        MLog.map("~~~ getParams more", map);
		return map;
	}

	/**
	 * 获取网络数据，根据返回的状态值，下面分三种情况进行处理
	 */
	@Override
	public void getData() {
		pullToRefreshListView = fragment.getListView();
		adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		context = fragment.getMActivity();
		pDir = fragment.getpDir();
		key = fragment.getKey();
		String categoryid = fragment.getCategoryid();
		String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
		String sinceid = fragment.getSinceid();
		// The adapter's max id is sent as maxid, so the request continues from what the adapter
		// already holds instead of reloading from the top.
		String maxid = adapter.getMaxId();
		Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
		IResultListener resultListener = new ResultListener();
		MLog.i("more getData()");
        // Results arrive later in ResultListener, not in this method.
        new GetNewsGroupResultByWeb().execute(context, params, resultListener);
	}

	// The result is marked isMore true before it goes to the file saver. No listener is passed, so
	// save outcomes are not reported back.
	private void saveData(Map<String, Object> resultMap) {
		resultMap.put("isMore", true);
		new SaveNewsGroupResultByFile().execute(context, resultMap, null);
	}
	
	private void showView() {
		MLog.list("~~ addMore", newsList);
		// Adds to the existing rows rather than replacing them, so repeated more-loads grow the
		// list. notifyDataSetChanged makes the ListView redraw.
		adapter.addMoreData(newsList);
		adapter.notifyDataSetChanged();
	}

	// Callbacks for the fetch started in getData; each one uses the list view, adapter or activity
	// that getData stored.
	class ResultListener implements IResultListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> resultMap) {
			// The refresh is ended first so it stops on every outcome, including the empty case
			// below.
			pullToRefreshListView.onRefreshComplete();
            newsList = (ArrayList<NewsGroup>) resultMap.get("data");
			// A missing or empty page is reported as RESULT_SUCCESS_EMPTY_DATA, which shows the
			// no-data toast.
			if (CheckUtils.isEmptyList(newsList)) {
				onFail(RESULT_SUCCESS_EMPTY_DATA);
			} else {
				showView();
				// Saving is skipped when pDir is empty, so only lists with a directory keep a
				// local copy.
				if (CheckUtils.isNoEmptyStr(pDir)) {
					saveData(resultMap);
				}
			}
		}

		@Override
		public void onFail(int statusCode) {
			pullToRefreshListView.onRefreshComplete();
			// RESULT_FAIL_NETWORK shows the network error text, the two empty results show the
			// no-data text, and any other code is ignored.
			switch (statusCode) {
			case RESULT_FAIL_NETWORK:
				ToastUtils.show(context.getString(R.string.error_web_notify_text));
				break;
			case RESULT_SUCCESS_EMPTY_DATA:
			case RESULT_SUCCESS_NO_NEW_DATA:
				ToastUtils.show(context.getString(R.string.no_data_notify_text));
				break;
			default:
				break;
			}
		}
		
		@Override
		public void isHasMoreData(boolean isHasMoreData) {
			MLog.i("isHasMoreData=" + isHasMoreData);
			// With no more data, the add-more view is hidden and the fragment footer is shown.
			// Removing it before adding keeps it attached only once when this runs on several
			// loads.
			if (!isHasMoreData) {
				pullToRefreshListView.hideAddMoreView();
				ListView actualListView = pullToRefreshListView.getListView();
				actualListView.removeFooterView(fragment.getFooter_layout());
				actualListView.addFooterView(fragment.getFooter_layout());
			}
		}
	}

}
