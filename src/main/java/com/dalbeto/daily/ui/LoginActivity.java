/*
 * Offers account login through PeopleLoginActivity or third-party authorization, and finishes with
 * RESULT_OK once either succeeds. The account path waits for its result in onActivityResult. The
 * third-party path calls authorize, and onComplete then passes the platform's user id, name and
 * icon with the remembered registration type to UserCenterWebController. That controller's
 * onRequestStart, onRequestFinish and onRequestFail callbacks drive the progress view and the
 * final result.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.manager.usercenter.controller.UserCenterResultListener;
import com.dalbeto.manager.usercenter.controller.UserCenterWebController;
import com.dalbeto.manager.usercenter.entry.UserCenterResponse;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: 人民号账号登录(PeopleLoginActivity) 或三方平台授权后登录; 成功时返回 RESULT_OK
 */
public class LoginActivity extends MActivity implements View.OnClickListener, PlatformActionListener,
		UserCenterResultListener {
	public static final int REQUEST_PEOPLE_LOGIN = 1;

	private UserCenterWebController mController;
	/**
	 * Registration type of the platform being authorized; it is set before authorize so onComplete
	 * and the saved user carry it, and a later tap on another platform overwrites it.
	 */
	private String mRegType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.user_login_text);
		hideNextBtn();
		mController = new UserCenterWebController(this, this);
		findViewById(R.id.login_people).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		// A downward slide closes the screen like back; a left slide is ignored.
		setOnSlideListener(new OnSlideListener() {
			@Override
			public void onLeft() {
				// 左滑不处理
			}

			@Override
			public void onDown() {
				back();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_people:
			// The request code lets onActivityResult pick out the account login's result.
			startActivityForResult(new Intent(this, PeopleLoginActivity.class), REQUEST_PEOPLE_LOGIN);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.login_weibo:
			authorize(new SinaWeibo(), UserCenterManager.TYPE_WEIBO);
			break;
		case R.id.login_wechat:
			authorize(new Wechat(), UserCenterManager.TYPE_WECHAT);
			break;
		default:
			break;
		}
	}

	private void authorize(Platform platform, String regType) {
		mRegType = regType;
		// The listener is set before authorize so onComplete, onError or onCancel come back to
		// this activity.
		platform.setPlatformActionListener(this);
		platform.authorize();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled account login, keeps this screen open for another
		// choice.
		if (requestCode == REQUEST_PEOPLE_LOGIN && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		PlatformDb db = platform.getDb();
		// Only the platform's stored user id, name and icon are used; the res map is not read.
		mController.thirdPartyLogin(db.getUserId(), db.getUserName(), mRegType, db.getUserIcon());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toast(getString(R.string.my_auth_fail));
	}

	@Override
	public void onCancel(Platform platform, int action) {
		toast(getString(R.string.my_auth_cancel));
	}

	@Override
	public void onRequestStart(String msg) {
		showProgress(msg);
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		hideProgress();
		UserCenterResponse response = result.getResponseObj();
		// Success needs both the "success" result and a response body, and the user is saved with
		// mRegType before the screen closes.
		if ("success".equals(result.getResult()) && response != null) {
			UserCenterManager.saveUser(getApplicationContext(), response, mRegType);
			setResult(RESULT_OK);
			finish();
		} else if (response != null && response.getErrorMsg() != null) {
			toast(response.getErrorMsg());
		} else {
			toast(getString(R.string.my_login_fail));
		}
	}

	@Override
	public void onRequestFail(int type, int status) {
		hideProgress();
		// Status 2000 gets the network error text; every other status gets the login failure text.
		toast(getString(status == 2000 ? R.string.error_web_notify_text : R.string.my_login_fail));
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.login_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// 登录页没有下一步按钮
	}
}
