/*
 * Reads back the news-group map that SaveNewsGroupResultByFile serialized, but first refuses
 * requests that give no cache directory. Both classes build the file path through
 * SaveNewsGroupResultByFile.getPath, so they must be given the same path_dir and key.
 */
package com.dalbeto.action.file;

import android.content.Context;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/** 读取 SaveNewsGroupResultByFile 存下的新闻列表 (结果键 data, data2). */
public class GetNewsGroupResultByFile extends BaseAction {

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		// A path_dir that CheckUtils.isEmptyStr rejects fails with the cache error before any file
		// is read; GetRecommendByFile makes no such check.
		if (CheckUtils.isEmptyStr((String) requestMap.get("path_dir"))) {
			listener.onFail(IResultListener.RESULT_FAIL_DATA_CACHE_ERROR);
		} else {
			onExecute(context, requestMap, listener);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, IResultListener listener) {
		Object saved = FileUtils.unserializeObject(SaveNewsGroupResultByFile.getPath(requestMap));
		// Anything other than a HashMap is reported as a cache error, and that includes null.
		if (saved instanceof HashMap) {
			// The listener gets a shallow copy, so changing its keys leaves the deserialized map
			// alone, though the lists inside are shared.
			listener.onFinish(new HashMap<String, Object>((HashMap<String, Object>) saved));
		} else {
			listener.onFail(IResultListener.RESULT_FAIL_DATA_CACHE_ERROR);
		}
	}
}
