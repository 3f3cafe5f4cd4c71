/*
 * Writes a page of NewsGroup items into a serialized HashMap file, either replacing the old file
 * or appending to it when isMore is true. The file holds data, which is the accumulated list, and
 * data2, which comes from the first page only. Nothing is reported to the listener.
 */
package com.dalbeto.action.file;

import android.content.Context;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 把新闻列表存入缓存目录 path_dir 下的 key 文件; isMore 时接在已存的列表之后. */
public class SaveNewsGroupResultByFile extends BaseAction {

	/**
	 * Shared with GetNewsGroupResultByFile so that both classes resolve the same file.
	 */
	static String getPath(Map<String, Object> requestMap) {
		return FileUtils.getCacheFileUrl((String) requestMap.get("path_dir"), (String) requestMap.get("key"));
	}

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		onExecute(context, requestMap, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, IResultListener listener) {
		String path = getPath(requestMap);
		ArrayList<NewsGroup> groups = new ArrayList<NewsGroup>();
		HashMap<String, Object> saved = new HashMap<String, Object>();
		// Only a Boolean TRUE counts; a missing isMore or the string "true" starts a fresh map.
		if (Boolean.TRUE.equals(requestMap.get("isMore"))) {
			Object old = FileUtils.unserializeObject(path);
			if (old instanceof HashMap) {
				saved = (HashMap<String, Object>) old;
				// Old groups go first, so 20 stored groups and 10 new ones give a file of 30 in
				// load order, with the earlier data2 left as it was.
				groups.addAll((ArrayList<NewsGroup>) saved.get("data"));
			}
		} else {
			saved.put("data2", requestMap.get("data2"));
		}
		groups.addAll((ArrayList<NewsGroup>) requestMap.get("data"));
		saved.put("data", groups);
		FileUtils.serializeObject(path, saved);
	}
}
