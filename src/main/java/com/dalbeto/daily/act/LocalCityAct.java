/*
 * Collects the city picker's views for SelectLocalCityActivity: an alphabet list, the location
 * row, the current-city label and the select-city label. The constructor also creates a
 * LocalCityAdapter bound to the activity and sets it on the list straight away, so the list is
 * ready once this object exists.
 */
package com.dalbeto.daily.act;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.LocalCityAdapter;
import com.dalbeto.daily.ui.SelectLocalCityActivity;
import com.dalbeto.daily.widget.AlphabetListView;

public class LocalCityAct {
    private SelectLocalCityActivity context;
    private AlphabetListView listView;
    private LinearLayout location;
    private TextView tvCity;
    private TextView select_city;
    private LocalCityAdapter adapter;

    /**
     * Run only after the activity's layout is set; a null list view would fail at setAdapter.
     */
    public LocalCityAct(SelectLocalCityActivity context) {
        this.context = context;
        this.listView = (AlphabetListView) context.findViewById(R.id.tsc_aListView);
        this.location = (LinearLayout) context.findViewById(R.id.linear_select_city);
        this.tvCity = (TextView) context.findViewById(R.id.tv_select_city_name);
        this.select_city = (TextView) context.findViewById(R.id.select_city);
        this.adapter = new LocalCityAdapter(context);
        listView.setAdapter(adapter);
    }

    public TextView getSelect_city() {
        return select_city;
    }

    public SelectLocalCityActivity getContext() {
        return context;
    }

    public AlphabetListView getListView() {
        return listView;
    }

    public LinearLayout getLocation() {
        return location;
    }

    public TextView getTvCity() {
        return tvCity;
    }

    public LocalCityAdapter getAdapter() {
        return adapter;
    }
}
