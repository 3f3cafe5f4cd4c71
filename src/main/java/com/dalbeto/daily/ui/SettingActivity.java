/*
 * Settings screen listing hot apps. onCreate asks SettingController for them from the web when a
 * network is connected and from a local file otherwise. setHotAppData then rebuilds the rows, and
 * each row opens RecommendActivity with a slide-in from the right.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.controller.SettingController;
import com.dalbeto.entry.HotApp;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CommonUtils;

import java.util.List;

/**
 * 设置: 热门应用(联网时取自网络并缓存, 离线时读缓存), 点击打开推荐页
 */
public class SettingActivity extends MActivity {
	private LinearLayout mHotAppList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_setting);
		hideNextBtn();
		mHotAppList = (LinearLayout) findViewById(R.id.hot_app_list);
		SettingController controller = new SettingController(this);
		if (CommonUtils.isNetworkConnected()) {
			controller.getHotDataByWeb();
		} else {
			controller.getHotDataByFile();
		}
	}

	public void setHotAppData(List<HotApp> hotApps) {
		// Old rows are removed first so repeated calls replace the list; a null list leaves it
		// empty.
		mHotAppList.removeAllViews();
		if (hotApps == null) {
			return;
		}
		for (HotApp app : hotApps) {
			TextView row = (TextView) inflater.inflate(R.layout.my_list_item, mHotAppList, false);
			row.setText(app.getName());
			StyleManager.getInstance().setItemTitleTextColor(row);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No app data is put on the intent, so every row opens the same screen.
					startActivity(new Intent(SettingActivity.this, RecommendActivity.class));
					overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}
			});
			mHotAppList.addView(row);
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.setting_layout, null);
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
