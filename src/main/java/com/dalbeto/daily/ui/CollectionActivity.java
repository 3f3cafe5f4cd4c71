/*
 * Lists the titles of collected articles from CollectManager, reloading them each time the screen
 * resumes, and opens a tapped item through NewsListItemClickListener.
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
import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.CollectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: CollectManager 中的收藏文章, 点击打开文章
 */
public class CollectionActivity extends MyListActivity {
	private List<CollectionItem> mItems = new ArrayList<CollectionItem>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initList comes from MyListActivity and takes the string ids of the title and the empty
		// text.
		ListView list = initList(R.string.my_collect_title, R.string.my_collect_empty);
		mAdapter = new StyledArrayAdapter(this, R.layout.my_list_item);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectionItem item = mItems.get(position);
				// Only id, title, type and link are copied, and view_type is not set here; an item
				// of type img opens the picture page.
				GroupData data = new GroupData();
				data.setId(item.getNews_id());
				data.setTitle(item.getNews_title());
				data.setType(item.getNews_type());
				data.setNews_link(item.getNews_redirect_url());
				// The listener is called directly with the row's view rather than being attached
				// to a view.
				new NewsListItemClickListener(CollectionActivity.this, data).onClick(view);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so changes made on other screens show here; mItems and the
		// adapter rows are rebuilt together, which keeps positions aligned for the click handler.
		mItems = CollectManager.getInstance().getCollectionList();
		mAdapter.clear();
		for (CollectionItem item : mItems) {
			mAdapter.add(item.getNews_title());
		}
	}
}
