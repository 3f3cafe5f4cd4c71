/*
 * Shows the titles of the questions the user follows. In the background it first calls
 * synMyAskAttention and then reads MyAskManager's list, so the titles come from that list after
 * the sync. The titles are then added to the adapter on the main thread.
 */
package com.dalbeto.daily.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.StyledArrayAdapter;
import com.dalbeto.entry.Question;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.MyAskManager;

import java.util.List;

/**
 * 我的问一问: 同步后显示我关注的问题
 */
public class MyQuestionActivity extends MyListActivity {
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = initList(R.string.my_ask, R.string.my_ask_empty);
		mAdapter = new StyledArrayAdapter(this, R.layout.my_list_item);
		list.setAdapter(mAdapter);
		showProgress();
		new AsyncTask<Void, Void, List<Question>>() {
			@Override
			protected List<Question> doInBackground(Void... params) {
				// The sync's own result is not checked; the local list is read either way.
				new HttpRequestUtils().synMyAskAttention();
				return MyAskManager.getInstance().getMyAttention();
			}

			@Override
			protected void onPostExecute(List<Question> questions) {
				hideProgress();
				// A null list means nothing is added and the empty text stays.
				if (questions != null) {
					for (Question question : questions) {
						mAdapter.add(question.getTitle());
					}
				}
			}
		}.execute();
	}
}
