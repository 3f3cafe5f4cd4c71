/*
 * Base of a list page. onCreateView builds the pull-to-refresh list and then runs three loading
 * steps: the cached list, the first web page, and the next page on pull-up. Each step comes from a
 * controller when configXController returns one; otherwise the matching abstract method is used.
 * The refresh controller switches refreshFlag off for the duration of a load, which stops a second
 * refresh from starting. The key built in onCreate names both the list's cache and its stored
 * refresh times.
 */
package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.controller.BaseListController;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;

/** A list page: cached list, then the web list; pull down refreshes, pull up loads the next page. */
public abstract class BaseListFragment extends BaseFragment {

	protected FragmentActivity activity;
	protected View parent;
	protected BaseAdapter adapter;
	protected PullToRefreshListView listView;
	protected View footer_layout;
	/** Id of the newest item the lists are asked after; empty asks for the newest page. */
	protected String sinceid = "";
	/** A page that can't refresh keeps pulling to the start only. */
	protected boolean canRefresh = true;
	/**
	 * False while a first-page load is running. The web step sets it through setRefreshFlag.
	 */
	private boolean refreshFlag = true;

	public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract BaseAdapter configAdapter();

	public abstract BaseListController configFileController();

	public abstract BaseListController configRefreshController();

	public abstract BaseListController configMoreController();

	/** First web load when there is no refresh controller. */
	public abstract void getData();

	public abstract void getFileData();

	public abstract void getRefreshData();

	public abstract void getMoreData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no key argument, the key is built from the channel fields. For systype "1",
		// categoryid "5" and categorytype "2" it becomes "list_1_5_2"; a field that is null shows
		// up as "null".
		if (CheckUtils.isEmptyStr(key)) {
			key = "list_" + systype + "_" + categoryid + "_" + categorytype;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		parent = inflater.inflate(R.layout.base_list_fragment, container, false);
		listView = (PullToRefreshListView) parent.findViewById(R.id.news_list);
		footer_layout = inflater.inflate(R.layout.base_list_footer, null);
		adapter = configAdapter();
		// A null from configAdapter falls back to NewsSingleItemAdapter, which is the type the
		// news-group controllers cast the adapter to.
		if (adapter == null) {
			adapter = new NewsSingleItemAdapter(activity, listView, this);
		}
		listView.setAdapter(adapter);
		// This reads the time stored for this page's key, so key must already be set, which
		// onCreate guarantees.
		listView.getLoadingLayoutProxy().setLastRefreshingTime(
				SystemManager.getInstance().getItemNewsInterval(key));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		// Styling comes before onShowView, so subclass views are added to a list that is already
		// styled.
		setListview();
		changeLocalStyle();
		onShowView(inflater, container, savedInstanceState);
		// The cached list is requested before the web list, so cached content can appear first and
		// the web result then replaces it.
		loadFile();
		loadRefresh();
		return parent;
	}

	/**
	 * A configured controller takes priority. getFileData runs only when configFileController
	 * returns null.
	 */
	private void loadFile() {
		BaseListController controller = configFileController();
		if (controller != null) {
			controller.getData();
		} else {
			getFileData();
		}
	}

	/** Loads the first page again unless a load is running (then only ends the pull). */
	protected void loadRefresh() {
		// A pull during a running load is ended at once, so the pull animation does not hang and
		// no second request starts.
		if (!refreshFlag) {
			listView.onRefreshComplete();
			return;
		}
		BaseListController controller = configRefreshController();
		if (controller != null) {
			controller.getData();
		} else {
			getData();
		}
	}

	/**
	 * Runs on pull-up. This is possible only after the web step has set the mode to BOTH.
	 */
	private void loadMore() {
		BaseListController controller = configMoreController();
		if (controller != null) {
			controller.getData();
		} else {
			getMoreData();
		}
	}

	@Override
	public void OnStyleChange() {
		super.OnStyleChange();
		// Rows are redrawn so that they pick up the new style.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setListview();
		changeLocalStyle();
	}

	/** Day/night colours of the list; rows draw their own dividers. */
	public void setListview() {
		// Called from OnStyleChange, which can run before the view is created.
		if (listView == null) {
			return;
		}
		ListView list = listView.getListView();
		StyleManager.getInstance().setBackgound(list);
		// Dividers are removed here, because the rows draw their own.
		list.setDivider(null);
		list.setSelector(R.color.transparent);
	}

	/** Day/night colours of this page's own views: the page and its end-of-list footer. */
	public void changeLocalStyle() {
		// Nothing is styled before onCreateView sets parent and footer_layout.
		if (parent == null) {
			return;
		}
		StyleManager.getInstance().setBackgound(parent);
		StyleManager.getInstance().setItemBackground(footer_layout);
		// The footer text uses the item date colour, so it matches the dates in the rows.
		StyleManager.getInstance().setItemDateTextColor((TextView) footer_layout.findViewById(R.id.footer_text));
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public View getFooter_layout() {
		return footer_layout;
	}

	public FragmentActivity getMActivity() {
		return activity;
	}

	public String getSinceid() {
		return sinceid;
	}

	public boolean isCanRefresh() {
		return canRefresh;
	}

	public boolean isRefreshFlag() {
		return refreshFlag;
	}

	/**
	 * Written by the first-page step. loadRefresh reads it through the field directly.
	 */
	public void setRefreshFlag(boolean refreshFlag) {
		this.refreshFlag = refreshFlag;
	}
}
