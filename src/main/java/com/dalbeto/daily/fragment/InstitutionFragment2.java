/*
 * Background work fetches the categories of one type and then the institutions under each
 * category. The results are built as two parallel lists, which the main thread swaps in and
 * renders through refreshLikeData; a click on an institution row opens InstitutionActivity.
 */
package com.dalbeto.daily.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.StyledArrayAdapter;
import com.dalbeto.daily.ui.InstitutionActivity;
import com.dalbeto.entry.Institution;
import com.dalbeto.entry.InstitutionChild;
import com.dalbeto.entry.InstitutionParent;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.SubscribeManager;

import java.util.ArrayList;

/**
 * 机构列表(参数 mtag: 13 政府机构, 14 地区): 各分类及其下的机构, 标出已订阅的机构; 点击机构打开机构页
 */
public class InstitutionFragment2 extends Fragment {
	/** 各行: 分类行为 null 对应的 mTitles, 机构行为机构 */
	private ArrayList<Institution> mInstitutions = new ArrayList<Institution>();
	/**
	 * Same length and order as mInstitutions: index i holds the category name where mInstitutions
	 * has null, and the institution name otherwise.
	 */
	private ArrayList<String> mTitles = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		mAdapter = new StyledArrayAdapter(getActivity(), R.layout.my_list_item);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map one to one onto mInstitutions because refreshLikeData adds one
				// adapter row per entry; category rows are null and ignore the click.
				Institution institution = mInstitutions.get(position);
				if (institution == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), InstitutionActivity.class);
				intent.putExtra("institution_id", institution.getId());
				intent.putExtra("institution_name", institution.getName());
				startActivity(intent);
			}
		});
		// Needs the MTAG argument; if the fragment has no arguments bundle, getArguments() returns
		// null and this line throws.
		final int type = getArguments().getInt(MoreInstitutionFragment.MTAG);
		new AsyncTask<Void, Void, Void>() {
			// Built off the main thread in lists that belong to the task, so the fragment's own
			// lists are untouched until onPostExecute replaces them whole.
			private ArrayList<Institution> mRows = new ArrayList<Institution>();
			private ArrayList<String> mRowTitles = new ArrayList<String>();

			@Override
			protected Void doInBackground(Void... params) {
				HttpRequestUtils request = new HttpRequestUtils();
				InstitutionParent parent = request.getInstitutionParent(type);
				if (parent == null || parent.getData() == null) {
					return null;
				}
				for (Institution category : parent.getData()) {
					// A null row marks a category header: category A with two institutions and
					// category B with none give rows [null, a1, a2, null] and titles [A, a1, a2,
					// B].
					mRows.add(null);
					mRowTitles.add(category.getName());
					// One request per category, run in sequence; when it fails, the category
					// header is still shown with no rows under it.
					InstitutionChild child = request.getInstitutionChild(category.getUrl(), null);
					if (child != null && child.getData() != null) {
						for (Institution institution : child.getData()) {
							mRows.add(institution);
							mRowTitles.add(institution.getName());
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Results are dropped once the fragment is detached, because the getString calls
				// in refreshLikeData need an attached fragment.
				if (isAdded()) {
					mInstitutions = mRows;
					mTitles = mRowTitles;
					refreshLikeData();
				}
			}
		}.execute();
		return list;
	}

	/** 按当前订阅状态刷新各行 */
	public void refreshLikeData() {
		// Null until onCreateView has run, so a call made before the view exists does nothing.
		if (mAdapter == null) {
			return;
		}
		mAdapter.clear();
		// Rows are rebuilt from scratch and the subscription query runs for each institution, so
		// calling this after a subscribe change re-marks the rows without fetching again.
		for (int i = 0; i < mInstitutions.size(); i++) {
			Institution institution = mInstitutions.get(i);
			if (institution == null) {
				mAdapter.add(getString(R.string.my_category_item, mTitles.get(i)));
			} else if (SubscribeManager.getInstance().query(institution.getId())) {
				mAdapter.add(getString(R.string.my_subscribed_item, mTitles.get(i)));
			} else {
				mAdapter.add(mTitles.get(i));
			}
		}
	}
}
