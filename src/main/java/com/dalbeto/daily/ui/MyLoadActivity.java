/*
 * Lists downloaded media from the serialized "mediadata" file, flattening every group's items into
 * one list of short titles. mItems is filled in the same order as the adapter's strings. A tapped
 * position therefore picks the matching GroupData for NewsListItemClickListener.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.StyledArrayAdapter;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.FileUtils;

import java.util.ArrayList;

/**
 * 我的下载: 已下载的媒体(mediadata), 点击打开
 */
public class MyLoadActivity extends MyListActivity {
	/**
	 * Parallel to the adapter: index i here is row i on screen.
	 */
	private ArrayList<GroupData> mItems = new ArrayList<GroupData>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = initList(R.string.my_download_title, R.string.my_download_empty);
		ArrayAdapter<String> adapter = new StyledArrayAdapter(this, R.layout.my_list_item);
		// The cast is unchecked; a null result is skipped below and leaves only the empty text.
		ArrayList<NewsGroup> groups = (ArrayList<NewsGroup>) FileUtils
				.unserializeObject(FileUtils.getDownloadFileUrl("mediadata"));
		if (groups != null) {
			for (NewsGroup group : groups) {
				// Groups without data are skipped, so they add no rows and keep both lists
				// aligned.
				if (group.getGroup_data() != null) {
					for (GroupData data : group.getGroup_data()) {
						mItems.add(data);
						adapter.add(data.getShort_title());
					}
				}
			}
		}
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new NewsListItemClickListener(MyLoadActivity.this, mItems.get(position)).onClick(view);
			}
		});
	}
}
