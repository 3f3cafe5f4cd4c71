/*
 * Loads the first page of a news list and replaces the adapter's contents, keeping a per-key
 * response timestamp in preferences for the next request. getData reads list, adapter, activity
 * and category values from the fragment. It sends the stored timestamp as time_request with an
 * empty maxid and starts the web fetch. ResultListener stores the returned news list and Org,
 * saves the response timestamp and refreshes the adapter. When a directory is set, it also records
 * the load time and writes the result to file. It sets the pull mode and footer from the has-more
 * flag and clears the fragment's refresh flag on start, setting it again on finish or fail.
 */
package com.dalbeto.daily.controller;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.dalbeto.action.file.SaveNewsGroupResultByFile;
import com.dalbeto.action.web.GetNewsGroupResultByWeb;
import com.dalbeto.base.App;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.daily.ui.HomeActivity;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.Org;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.MLog;
import com.dalbeto.utils.PreferenceUtils;
import com.dalbeto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取新闻列表
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PartyNewsGroupResultWebController extends BaseListController {

	@SuppressWarnings("unused")
    private String date;
    private String pDir;
    private PullToRefreshListView listview;
	private NewsSingleItemAdapter adapter;
    private ArrayList<NewsGroup> newsList;
    // Also the preference name under which the last response timestamp is stored.
    private String key;// 本地保持文件名
    private Activity context;
    // Second payload of the last result; a non-null value counts as content even when the news
    // list is empty.
    private Org orgs;
    // Set to true by each showView and cleared by the first layout pass after it.
    boolean canStartMas = true;
    
    public PartyNewsGroupResultWebController(BaseListFragment fragment) {
		this.fragment = fragment;
	}
	
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid,
            String maxid) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Falls back to "0" when no timestamp was saved for this key yet, so a first load sends
		// time_request "0".
		String timestamp = PreferenceUtils.getStringPreference(key, "0", App.getInstance());
		map.put("time_request", timestamp);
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
		return map;
	}

	/**
	 * 获取网络数据，根据返回的状态值，下面分三种情况进行处理
	 */
	@Override
	public void getData() {
		
		Log.e("getData", "getdata");
		listview = fragment.getListView();
		// When the fragment does not allow refresh, only pulling from the start is enabled before
		// the fetch; isHasMoreData may change the mode again afterwards.
		if(!fragment.isCanRefresh()){
			listview.setMode(Mode.PULL_FROM_START);
		}
		adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		context = fragment.getActivity();
		pDir = fragment.getpDir();
		key = fragment.getKey();
		String categoryid = fragment.getCategoryid();
		String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
		String sinceid = fragment.getSinceid();
		// An empty maxid makes this a reload from the top; PartyNewsGroupResultMoreController
		// sends the adapter's max id instead.
		String maxid = "";
		Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        // For the publiccms system type, SystemManager is flagged that the local copy is being
        // refreshed from the web.
        if ("publiccms".equals(fragment.getSystype())) {
            SystemManager.getInstance().setRefreshLocalByWeb(true);
        }
		IResultListener resultListener = new ResultListener();
        new GetNewsGroupResultByWeb().execute(context, params, resultListener);
	}

	private void saveData(Map<String, Object> resultMap) {
		// The key comes from the result map, not the field. The current time is stored in
		// SystemManager as that key's last-load time before the file save.
		String mKey = (String) resultMap.get("key");
		long time = System.currentTimeMillis();
		Log.e("saveData", mKey + "-" + time);
		SystemManager.getInstance().setItemNewsInterval(mKey, time);

		// isMore false marks a first page for the file saver; the save is skipped if no activity
		// was obtained.
		resultMap.put("isMore", false);
		if(context!=null){
			new SaveNewsGroupResultByFile().execute(context, resultMap, null);
		}
	}


	private void showView() {
		// The layout listener removes itself after the first layout pass, so each showView adds
		// one listener that fires once.
		canStartMas = true;
		listview.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (canStartMas) {
							canStartMas = false;
						}
						listview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					}

				});
		// The new list and Org replace the adapter's contents rather than being appended.
		adapter.setNewsGroups(newsList);
		adapter.setOrgs(orgs);
		adapter.notifyDataSetChanged();
		// For category id "3" the list scrolls smoothly to put position 2 at the top; every other
		// category jumps back to the first row.
		if ("3".equals(fragment.getCategoryid())) {
		    listview.getListView().smoothScrollToPositionFromTop(2, 0);
		} else {
		    listview.setSelection(0);
        }

	}
	// Returns a new ArrayList with the same elements as source, or null for a null source, so the
	// adapter does not hold the result's own list object.
	public ArrayList<NewsGroup> getNewsGroupListFromResult(ArrayList<NewsGroup> source){
        ArrayList<NewsGroup> dist =null;
        if (source != null) {
        	dist = new ArrayList<NewsGroup>(source);
        	Collections.copy(dist, source);
        }
        return dist;
    }
	class ResultListener implements IResultListener {
		@Override
		public void onStart() {
			// Clears the fragment's refresh flag while a request runs; onFinish and onFail set it
			// back to true.
			if (fragment.isRefreshFlag()) {
                fragment.setRefreshFlag(false);
            }
		}

		@Override
		public void onFinish(Map<String, Object> resultMap) {
			newsList = getNewsGroupListFromResult((ArrayList<NewsGroup>) resultMap.get("data"));
			orgs = (Org)resultMap.get("data2");
			listview.onRefreshComplete();
			fragment.setRefreshFlag(true);
			// This counts as empty data only when the news list is empty and no Org came back.
			// Either one alone is enough to be shown.
			if (CheckUtils.isEmptyList(newsList) && orgs==null) {
				onFail(RESULT_SUCCESS_EMPTY_DATA);
			} else {
				String responseTimestamp =  (String) resultMap.get("time_response");
				MLog.i("responseTimestamp=" + responseTimestamp);
				// The response timestamp is saved only for a non-empty result, so an empty answer
				// leaves the previous time_request for the next call.
				PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());
				showView();
				if (CheckUtils.isNoEmptyStr(pDir)) {
					saveData(resultMap);
				}
			}
		}

		@Override
		public void onFail(int statusCode) {
            // Ending the refresh is posted to run 100 ms later on the current thread's looper.
            // This path is also reached from onFinish's empty case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listview.onRefreshComplete();
                }
            }, 100);

			// RESULT_FAIL_NETWORK shows the network error text, and the two empty results show the
			// no-data text. Other codes only end the refresh.
			switch (statusCode) {
			case RESULT_FAIL_NETWORK:
				if (context != null) {
					ToastUtils.show(context.getString(R.string.error_web_notify_text));
				}
				break;
			case RESULT_SUCCESS_EMPTY_DATA:
			case RESULT_SUCCESS_NO_NEW_DATA:
			    if(context!=null){
			    	ToastUtils.show(context.getString(R.string.no_data_notify_text));				    
			    }
				break;
			default:
				break;
			}

			fragment.setRefreshFlag(true);
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
			// 如果有更多数据，上滑刷新会显示加载布局，否则上滑刷新会显示没有数据布局
			if (isHasMoreData) {
				listview.setMode(Mode.BOTH);// 有更多显示两种刷新
				listview.showAddMoreView();
				// With more data the fragment footer is removed, so only the add-more view shows
				// at the bottom.
				listview.getListView().removeFooterView(fragment.getFooter_layout());
			} else {
				listview.setMode(Mode.PULL_FROM_START);
				listview.hideAddMoreView();
				// The footer is removed before it is added, so it stays attached once even after
				// repeated loads.
				listview.getListView().removeFooterView(fragment.getFooter_layout());
				listview.getListView().addFooterView(fragment.getFooter_layout());
			}
		}
	}
}
