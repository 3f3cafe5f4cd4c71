/*
 * Loads the hot-app recommendations for the settings screen from the web or from a local file
 * under a fixed key and directory. A web result with apps is shown and then written to that file.
 * A later getHotDataByFile call can then show the same list without a network request. Both paths
 * go through showHotApp, which passes at most four apps to the activity. Failures are ignored.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.action.file.GetRecommendByFile;
import com.dalbeto.action.file.SaveRecommendByFile;
import com.dalbeto.action.web.GetHotRecommendByWeb;
import com.dalbeto.controller.ActionController;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.ui.SettingActivity;
import com.dalbeto.entry.HotApp;
import com.dalbeto.entry.Recommend;
import com.dalbeto.utils.CheckUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取推荐应用
 * 
 */
public class SettingController {
	private String key;
	private String dir;
	private Recommend recommend;
	private SettingActivity context;

	public SettingController(SettingActivity context) {
		this.context = context;
		// The file read and the file save share this fixed key and directory, so both address the
		// same stored entry.
		key = "recommend_key";
		dir = "recommend_dir";
	}

	public void getHotDataByWeb() {
		Hotlistener hotlistener = new Hotlistener();
		ActionController.postWeb(context, GetHotRecommendByWeb.class, null, hotlistener);
	}

	public void getHotDataByFile() {
		HotFilelistener hotlistener = new HotFilelistener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", dir);
		// The file read goes through ActionController.postWeb with the file action class, the same
		// entry point as the web fetch.
		ActionController.postWeb(context, GetRecommendByFile.class, params, hotlistener);
	}

	public void saveHotDataByFile(Recommend recommend) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", dir);
		params.put("save_recommend_by_file", recommend);
		// No listener is passed, so the outcome of the save is not reported.
		ActionController.postWeb(context, SaveRecommendByFile.class, params, null);
	}

	private void showHotApp(List<HotApp> hotApp) {
		if (CheckUtils.isNoEmptyList(hotApp)) {
			// Lists longer than four are cut to the first four, e.g. six apps give the first four.
			// subList returns a view of the original list.
			if (hotApp.size() > 4) {
				hotApp = hotApp.subList(0, 4);
			}
		}
		context.setHotAppData(hotApp);

	}

	class Hotlistener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> resultMap) {
			recommend = (Recommend) resultMap.get("get_recommend_by_web");
			// Only a result with a non-empty app list is shown and saved, so an empty web answer
			// leaves the stored file untouched.
			if (recommend != null && CheckUtils.isNoEmptyList(recommend.getHotApp())) {
				showHotApp(recommend.getHotApp());
				saveHotDataByFile(recommend);
			}
		}

		@Override
		public void onFail(int statusCode) {
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	class HotFilelistener implements IResultListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> resultMap) {
			recommend = (Recommend) resultMap.get("get_recommend_by_file");
			if (recommend != null && CheckUtils.isNoEmptyList(recommend.getHotApp())) {
				showHotApp(recommend.getHotApp());
			}
		}

		@Override
		public void onFail(int statusCode) {
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}
}
