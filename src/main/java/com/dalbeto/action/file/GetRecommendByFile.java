/*
 * Loads a cached Recommend from the file named by path_dir and key, the same path
 * SaveRecommendByFile writes to, and hands it to the listener; no network or directory check comes
 * first.
 */
package com.dalbeto.action.file;

import android.content.Context;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.entry.Recommend;
import com.dalbeto.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取 SaveRecommendByFile 存下的推荐数据; 结果键 get_recommend_by_file, 没有缓存时 onFail
 */
public class GetRecommendByFile extends BaseAction {

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		onExecute(context, requestMap, listener);
	}

	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, IResultListener listener) {
		String path = FileUtils.getCacheFileUrl((String) requestMap.get("path_dir"), (String) requestMap.get("key"));
		Object recommend = FileUtils.unserializeObject(path);
		// Only a deserialized Recommend succeeds; null or an object of any other type becomes the
		// cache error.
		if (recommend instanceof Recommend) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("get_recommend_by_file", recommend);
			listener.onFinish(map);
		} else {
			listener.onFail(IResultListener.RESULT_FAIL_DATA_CACHE_ERROR);
		}
	}
}
