/*
 * Lets the user choose the local channel's city from a server list, either by tapping a row or by
 * matching the located city. The header shows the saved name, falling back to the located one,
 * while loadCities fills the adapter in the background. pick stores the city's id and name under
 * the two public keys, which other screens read, then returns RESULT_OK and closes.
 */
package com.dalbeto.daily.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.act.LocalCityAct;
import com.dalbeto.entry.City;
import com.dalbeto.entry.LocalCity;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.Locate;
import com.dalbeto.utils.PreferenceNoClearUtils;

import java.util.HashMap;
import java.util.List;

/** Picks the city of the local channel from the server's list; a pick is saved and returns RESULT_OK. */
public class SelectLocalCityActivity extends BaseActivity {
	public static final String KEY_LOCAL_CITY_ID = "local_city_id";
	public static final String KEY_LOCAL_CITY_NAME = "local_city_name";
	private LocalCityAct mAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_city_layout);
		mAct = new LocalCityAct(this);
		findViewById(R.id.local_city_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		String current = PreferenceNoClearUtils.getStringPreference(KEY_LOCAL_CITY_NAME, Locate.getCity(), this);
		mAct.getSelect_city().setText(getString(R.string.local_city_current, current));
		mAct.getTvCity().setText(Locate.getCity());
		StyleManager.getInstance().setItemTitleTextColor(mAct.getSelect_city());
		StyleManager.getInstance().setItemTitleTextColor((TextView) findViewById(R.id.local_city_back));
		mAct.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(mAct.getAdapter().getItem(position));
			}
		});
		mAct.getLocation().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the first listed city whose name is a prefix of the located name, so a
				// located name with extra characters after the listed name still matches. With no
				// match, or before the list has loaded, it only shows a toast.
				String located = Locate.getCity();
				for (int i = 0; i < mAct.getAdapter().getCount(); i++) {
					City city = mAct.getAdapter().getItem(i);
					if (located.startsWith(city.getName())) {
						pick(city);
						return;
					}
				}
				toast(getString(R.string.local_city_none));
			}
		});
		loadCities();
	}

	private void loadCities() {
		// Runs on the thread pool executor so it does not wait behind other AsyncTasks on the
		// default serial executor. The request carries an empty parameter map.
		new AsyncTask<Void, Void, LocalCity>() {
			@Override
			protected LocalCity doInBackground(Void... params) {
				return new HttpRequestUtils().requestLocalCity(new HashMap<String, String>());
			}

			@Override
			protected void onPostExecute(LocalCity result) {
				// A null response and an empty list both end in the network error toast and leave
				// the adapter unchanged.
				List<City> cities = result == null ? null : result.getData();
				if (CheckUtils.isEmptyList(cities)) {
					toast(getString(R.string.error_web_notify_text));
				} else {
					mAct.getAdapter().setCities(cities);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void pick(City city) {
		PreferenceNoClearUtils.saveStringPreference(KEY_LOCAL_CITY_ID, city.getId(), this);
		PreferenceNoClearUtils.saveStringPreference(KEY_LOCAL_CITY_NAME, city.getName(), this);
		// setResult comes before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
