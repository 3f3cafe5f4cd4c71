/*
 * Rows whose group_style equals GROUP_STYLE2 get view type INT_TYPE_FOCUS_ASK; every other row
 * keeps the type the parent adapter picks.
 */
package com.dalbeto.daily.adapter;

import android.support.v4.app.FragmentActivity;

/** Rows of the ask channel; its focus group is the ask focus, told apart without a fragment. */
public class AskListAdapter extends NewsSingleItemAdapter {

	public AskListAdapter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public int getItemViewType(int position) {
		if (GROUP_STYLE2.equals(getNewsGroups().get(position).getGroup_style())) {
			return INT_TYPE_FOCUS_ASK;
		}
		return super.getItemViewType(position);
	}
}
