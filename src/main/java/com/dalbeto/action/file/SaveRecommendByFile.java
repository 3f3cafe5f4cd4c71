/*
 * Serializes the object stored under save_recommend_by_file into the cache file named by path_dir
 * and key, where GetRecommendByFile later looks for a Recommend. It overwrites any earlier file
 * and never calls the listener.
 */
package com.dalbeto.action.file;

import android.content.Context;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.utils.FileUtils;

import java.util.Map;

/**
 * 把推荐数据(save_recommend_by_file)存入缓存目录 path_dir 下的 key 文件
 */
public class SaveRecommendByFile extends BaseAction {

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		onExecute(context, requestMap, listener);
	}

	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, IResultListener listener) {
		String path = FileUtils.getCacheFileUrl((String) requestMap.get("path_dir"), (String) requestMap.get("key"));
		FileUtils.serializeObject(path, requestMap.get("save_recommend_by_file"));
	}
}
