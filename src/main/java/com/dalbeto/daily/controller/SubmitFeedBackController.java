/*
 * Sends the user's feedback text and contact details to the server and reacts to the result. The
 * constructor caches the host screen and its two input fields so the nested listener can reach
 * them later. submit reads both values, puts them in a parameter map and hands it to
 * ActionController.postWeb with PostFeedbakByWeb. On success the fields are cleared and the screen
 * closes with a slide animation. On failure a toast is shown.
 */
package com.dalbeto.daily.controller;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.dalbeto.action.web.PostFeedbakByWeb;
import com.dalbeto.controller.ActionController;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.R;
import com.dalbeto.daily.act.FeedBackAct;
import com.dalbeto.daily.ui.FeedbackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:提交反馈信息
 */
public class SubmitFeedBackController {
	private FeedbackActivity context;
	private FeedBackAct act;
	private AutoCompleteTextView mFeedContent;
	private EditText mContactView;

	public SubmitFeedBackController(FeedBackAct act) {
		this.act = act;
		context = act.getContext();
		mFeedContent = act.getmFeedContent();
		mContactView = act.getmContactView();
	}

	public void submit() {
		String contacts = act.getContact();
		String feed = act.getFeed();
		// The keys "content" and "contact" are the request parameter names sent with
		// PostFeedbakByWeb.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", feed);
		params.put("contact", contacts);
		FeedBackResultListener resultListener = new FeedBackResultListener();
		ActionController.postWeb(context, PostFeedbakByWeb.class, params,
				resultListener);
	}

	class FeedBackResultListener implements IResultListener {
		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// Clearing the inputs before finishing means nothing is left behind if this screen
			// instance is shown again.
			mFeedContent.setText("");
			mContactView.setText("");
			Toast.makeText(context, R.string.feedback_submit_success, Toast.LENGTH_SHORT).show();
			context.finish();
			// overridePendingTransition has to follow finish, so the slide animation is used for
			// this exit.
			context.overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
		}

		@Override
		public void onFail(int statusCode) {
			// 2000: 网络不可用
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Any other status code, including zero or a negative one, shows the generic
				// submit-failure message.
				Toast.makeText(context, R.string.submit_fail, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean isHaveReaminFooter) {

		}
	}
}
