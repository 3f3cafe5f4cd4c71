/*
 * Base for the 我的 list screens. Subclasses call initList from onCreate after super, which sets the
 * title, hides next and ties the list to its empty text.
 */
package com.dalbeto.daily.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.daily.R;

/** A list screen of 我的 (my_list_layout): title, list with its empty text, no next button. */
public abstract class MyListActivity extends MActivity {

	protected ListView initList(int titleRes, int emptyRes) {
		setTitle(titleRes);
		hideNextBtn();
		ListView list = (ListView) findViewById(R.id.my_list);
		TextView empty = (TextView) findViewById(R.id.my_empty);
		empty.setText(emptyRes);
		// With the empty view set, the list shows this text in its place whenever its adapter has
		// no items.
		list.setEmptyView(empty);
		return list;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.my_list_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// 没有下一步按钮
	}
}
