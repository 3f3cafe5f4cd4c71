/*
 * Hook that NewsListItemClickListener calls with the clicked view, when one was given, before it
 * picks the screen.
 */
package com.dalbeto.daily.listener;

import android.view.View;

/** Runs before NewsListItemClickListener opens the item (statistics, starting audio). */
public interface OnPreClickListener {
	void onPreClick(View v);
}
