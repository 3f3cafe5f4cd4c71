/*
 * First step of asking a question: a single-choice list of institution names loaded in the
 * background. A plain thread calls getAskRank and posts the result to the app's main handler,
 * where showInstitutions builds the adapter. Tapping a row puts the chosen institution into the
 * title, and tapping the title goes back.
 */
package com.dalbeto.daily.ui.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.StyledArrayAdapter;
import com.dalbeto.daily.ui.BaseActivity;
import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.Institution;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.StyleManager;

import java.util.ArrayList;
import java.util.List;

/** First step of asking a question: choose the institution to ask (ask/governmentsort). */
public class AskEditStep1Activity extends BaseActivity {
	private TextView mTitle;
	private ListView mList;
	/**
	 * Starts empty and is replaced by the loaded list. List positions index it directly because
	 * the adapter's names are built in the same order.
	 */
	private List<Institution> mInstitutions = new ArrayList<Institution>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_edit_step1_layout);
		mTitle = (TextView) findViewById(R.id.ask_step1_title);
		StyleManager.getInstance().setItemTitleTextColor(mTitle);
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mList = (ListView) findViewById(R.id.ask_step1_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTitle.setText(getString(R.string.ask_step1_to, mInstitutions.get(position).getName()));
			}
		});
		new Thread() {
			@Override
			public void run() {
				// The network call runs on the worker thread; only the UI update is posted to the
				// handler.
				final BaseResult result = new HttpRequestUtils().getAskRank("");
				App.getInstance().myHandler.post(new Runnable() {
					@Override
					public void run() {
						showInstitutions(result);
					}
				});
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private void showInstitutions(BaseResult result) {
		// A null result or null data shows the network error toast and leaves the list without an
		// adapter.
		if (result == null || result.getData() == null) {
			toast(getString(R.string.error_web_notify_text));
			return;
		}
		// The payload is cast without checks, so getAskRank's data must hold Institution items.
		mInstitutions = (List<Institution>) result.getData();
		List<String> names = new ArrayList<String>();
		for (Institution institution : mInstitutions) {
			names.add(institution.getName());
		}
		mList.setAdapter(new StyledArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names));
	}
}
