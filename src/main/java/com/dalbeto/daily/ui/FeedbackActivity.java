/*
 * Collects feedback text and a contact string and sends them through SubmitFeedBackController.
 * FeedBackAct holds the views. When submit is pressed it also receives the trimmed values, and the
 * controller was built with that same object. A text watcher keeps the remaining-characters label
 * at 300 minus the current length.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.act.FeedBackAct;
import com.dalbeto.daily.controller.SubmitFeedBackController;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;

/**
 * 意见反馈: 内容与联系方式经 SubmitFeedBackController 提交, 剩余字数随输入变化
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Base of the remaining-count label; for example 120 typed characters show 180, and 310 would
	 * show -10.
	 */
	public static final int MAX_LENGTH = 300;

	private FeedBackAct mAct;
	private SubmitFeedBackController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		mAct = new FeedBackAct(this);
		StyleManager.getInstance().setItemTitleTextColor(mAct.getmFeedContent());
		StyleManager.getInstance().setItemTitleTextColor(mAct.getmContactView());
		mController = new SubmitFeedBackController(mAct);
		mAct.getmBackView().setOnClickListener(this);
		mAct.getSubmitView().setOnClickListener(this);
		// Shows the full 300 before any typing, since afterTextChanged only fires on edits.
		showRemainCount(0);
		mAct.getmFeedContent().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the untrimmed length, so leading and trailing spaces count against the
				// remainder even though submit trims them.
				showRemainCount(s.length());
			}
		});
	}

	private void showRemainCount(int length) {
		mAct.getRemainCount().setText(getString(R.string.my_feedback_remain, MAX_LENGTH - length));
	}

	@Override
	public void onClick(View v) {
		if (v == mAct.getmBackView()) {
			back();
		} else if (v == mAct.getSubmitView()) {
			String feed = mAct.getmFeedContent().getText().toString().trim();
			// Text made only of whitespace trims to empty and is rejected with a toast before
			// anything is stored on mAct.
			if (CheckUtils.isEmptyStr(feed)) {
				toast(getString(R.string.my_feedback_empty));
				return;
			}
			// Both values are stored on mAct, the object the controller was built with, before
			// submit is called; the contact is not checked and may be empty.
			mAct.setFeed(feed);
			mAct.setContact(mAct.getmContactView().getText().toString().trim());
			mController.submit();
		}
	}
}
