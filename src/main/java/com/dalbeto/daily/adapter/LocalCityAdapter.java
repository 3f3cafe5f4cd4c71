/*
 * Keeps the cities sorted by index letter and, in one pass, records each distinct letter with the
 * position of its first city. getView uses those records to show the letter header only on that
 * first city, and the SectionIndexer methods map between letters and positions for fast scrolling.
 */
package com.dalbeto.daily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.SelectLocalCityActivity;
import com.dalbeto.entry.City;
import com.dalbeto.manager.StyleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The cities by index letter; the first city of each letter shows the letter above it. */
public class LocalCityAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater mInflater;
	private List<City> mCities = new ArrayList<City>();
	/**
	 * Distinct letters in sorted order; section i starts at entry i of mLetterPositions.
	 */
	private List<String> mLetters = new ArrayList<String>();
	private List<Integer> mLetterPositions = new ArrayList<Integer>();

	public LocalCityAdapter(SelectLocalCityActivity context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setCities(List<City> cities) {
		// Copied so that sorting does not reorder the caller's list.
		mCities = new ArrayList<City>(cities);
		// Collections.sort is stable, so cities that share a letter keep the order they arrived
		// in; letters compare as case-sensitive strings.
		Collections.sort(mCities, new Comparator<City>() {
			@Override
			public int compare(City a, City b) {
				return a.getLetter().compareTo(b.getLetter());
			}
		});
		mLetters.clear();
		mLetterPositions.clear();
		for (int i = 0; i < mCities.size(); i++) {
			String letter = mCities.get(i).getLetter();
			// A new section starts whenever the letter differs from the previous one: A, A, B, C,
			// C give letters A, B, C starting at positions 0, 2, 3.
			if (mLetters.isEmpty() || !mLetters.get(mLetters.size() - 1).equals(letter)) {
				mLetters.add(letter);
				mLetterPositions.add(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public City getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.local_city_item, parent, false);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.city_letter);
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		City city = mCities.get(position);
		int section = getSectionForPosition(position);
		letter.setText(city.getLetter());
		// Shown only on the first city of its section, so with starts 0, 2, 3, rows 1 and 4 hide
		// the letter.
		letter.setVisibility(mLetterPositions.get(section) == position ? View.VISIBLE : View.GONE);
		name.setText(city.getName());
		StyleManager.getInstance().setItemTitleTextColor(name);
		StyleManager.getInstance().setItemDividBackground(letter);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return mLetters.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex must be below the number of letters.
		return mLetterPositions.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Walks forward while the next section starts at or before position: with starts 0, 2, 3,
		// position 4 gives section 2, and an empty list gives 0.
		while (section + 1 < mLetterPositions.size() && mLetterPositions.get(section + 1) <= position) {
			section++;
		}
		return section;
	}
}
