/*
 * Fetches a recommendation entry from the web with flag 0 and loads its page into the activity's
 * WebView, using the entry's name as the title. A null result hides the WebView and shows the
 * activity's empty view; a failure shows a toast chosen by status code.
 */
package com.dalbeto.daily.controller;

import android.view.View;
import android.widget.Toast;

import com.dalbeto.action.web.GetRecommendByWeb;
import com.dalbeto.controller.ActionController;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.RecommendActivity;
import com.dalbeto.entry.Recommend;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class RecommendController {
	@SuppressWarnings("unused")
    private String url;
	private Recommend recommend;
	private RecommendActivity context;

	public RecommendController(RecommendActivity context) {
		this.context = context;
	}

	public void getData() {
		Mlistener resultListener = new Mlistener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", 0);
		ActionController.postWeb(context, GetRecommendByWeb.class, params, resultListener);
	}

	private void showView() {
		context.setTitle(recommend.getName());
		url = recommend.getRecommend_url();
		if (!url.startsWith("http://")) {
			url = "http://" + url;
		}
		// The night-mode parameter is applied after the prefix, so it works on the full URL.
		url = StyleManager.getInstance().setUrlParameterNightMode(url);
		if (CommonUtils.isNetworkConnected()) {// 加载页面前先判断网络是否可用
			if(context!=null&&context.getWebView()!=null){
				context.getWebView().loadUrl(url);
			}
			
		} else {
			// Without a network connection only a toast is shown and nothing is loaded.
			Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
		}
		
	}

	class Mlistener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> resultMap) {
			recommend = (Recommend) resultMap.get("news_list_by_web");
			if (recommend == null) {
				context.getWebView().setVisibility(View.GONE);
				context.getNullView().setVisibility(View.VISIBLE);
			} else {
				showView();
			}

		}

		@Override
		public void onFail(int statusCode) {
			// Status 2000 gets the network error text; any other failure code gets the no-data
			// text.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
			}
		}



		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

}
