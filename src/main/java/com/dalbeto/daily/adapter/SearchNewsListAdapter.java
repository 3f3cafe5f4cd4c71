/*
 * Feeds a search result list. It holds the result items and a mode flag, and for each row it hands
 * the item to one of two row templates: the audio template when the flag is "1", and the text
 * template otherwise. The list and the flag are set from outside. Neither setter refreshes the
 * list, so the caller has to trigger the redraw.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbeto.daily.adapter.template.BaseTypeSearchListenTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeSearchTextTemplate;
import com.dalbeto.entry.GroupData;

import java.util.ArrayList;

/**
 * 搜索结果列表: 音频搜索(listen "1")用音频行, 否则用文字行
 */
public class SearchNewsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty so getCount returns 0 before any results are set.
	 */
	private ArrayList<GroupData> mNewsList = new ArrayList<GroupData>();
	private String mListen = "0";

	public SearchNewsListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<GroupData> getNewsList() {
		return mNewsList;
	}

	public void setNewsList(ArrayList<GroupData> newsList) {
		// Keeps the caller's list itself and does not notify the view, so call
		// notifyDataSetChanged after setting or changing it.
		mNewsList = newsList;
	}

	/** 当前结果的类型: "0" 文字, "1" 音频 */
	public void setListen(String listen) {
		mListen = listen;
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public GroupData getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any value other than "1", null included, gives text rows; only the audio template
		// receives the position.
		if ("1".equals(mListen)) {
			return BaseTypeSearchListenTemplate.getView(convertView, getItem(position), mInflater, mContext, position);
		}
		return BaseTypeSearchTextTemplate.getView(convertView, getItem(position), mInflater, mContext);
	}
}
