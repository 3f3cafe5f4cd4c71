/*
 * Lists the subscribed institutions above a MoreInstitutionFragment and opens InstitutionActivity
 * for a tapped row. The list is rebuilt from SubscribeManager on every onResume, so changes made
 * on other screens appear when the user returns. The fragment is asked to refresh its numbers at
 * the same time.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.MoreInstitutionFragment;
import com.dalbeto.entry.Subscription;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.SubscribeManager;

/**
 * 我的订阅: 已订阅的机构与更多机构(MoreInstitutionFragment); 点击机构打开机构页
 */
public class LocalSubscriptionActivity extends MActivity {
	private LinearLayout mSubscriptionList;
	private MoreInstitutionFragment mMoreFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_govsub);
		hideNextBtn();
		mSubscriptionList = (LinearLayout) findViewById(R.id.subscription_list);
		mMoreFragment = new MoreInstitutionFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.more_institution_lay, mMoreFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Old rows are removed first, so each resume shows the current subscriptions without
		// duplicates.
		mSubscriptionList.removeAllViews();
		for (final Subscription subscription : SubscribeManager.getInstance().getSubscriptionList()) {
			// Inflated against the list so the row gets its layout params, but not attached;
			// addView below attaches it.
			TextView row = (TextView) inflater.inflate(R.layout.my_list_item, mSubscriptionList, false);
			row.setText(subscription.getOrg_name());
			StyleManager.getInstance().setItemTitleTextColor(row);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LocalSubscriptionActivity.this, InstitutionActivity.class);
					// The id and name are passed under the plain keys "institution_id" and
					// "institution_name".
					intent.putExtra("institution_id", subscription.getOrg_id());
					intent.putExtra("institution_name", subscription.getOrg_name());
					startActivity(intent);
				}
			});
			mSubscriptionList.addView(row);
		}
		// The empty message shows only when no row was added, that is when the subscription list
		// was empty.
		findViewById(R.id.subscription_empty).setVisibility(
				mSubscriptionList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
		mMoreFragment.refreshNum();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.local_subscription_layout, null);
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
