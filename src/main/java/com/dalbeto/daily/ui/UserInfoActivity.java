/*
 * Shows the signed-in user's avatar, nickname, login name and phone, as read from
 * UserCenterManager and colored for the current style. When opened with the isAutomatic extra it
 * uses the complete-profile title and records the current user id with UserCenterManager. Logout
 * turns the login status off through UserInfoController, returns RESULT_LOGOUT and closes.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.controller.UserInfoController;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.utils.ImageUtils;

/**
 * 个人信息: 头像、昵称、账号、手机; 退出登录时返回 RESULT_LOGOUT
 */
public class UserInfoActivity extends MActivity {
	/**
	 * Result code the caller receives after logout; it is distinct from RESULT_OK and
	 * RESULT_CANCELED.
	 */
	public static final int RESULT_LOGOUT = 27;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		// 登录后自动打开时提示完善资料, 之后不再自动打开
		if (getIntent().getBooleanExtra("isAutomatic", false)) {
			setTitle(R.string.my_userinfo_complete);
			UserCenterManager.addEditedUserId(this, UserCenterManager.getUserId(this));
		} else {
			setTitle(R.string.my_userinfo);
		}
		// The avatar goes through the Wi-Fi-only loader, with the default account drawable passed
		// as the fallback image.
		ImageUtils.loadBitmapOnlyWifi(UserCenterManager.getUserAvatar(this),
				(ImageView) findViewById(R.id.userinfo_avatar), false, R.drawable.sliding_account_avatar);
		((TextView) findViewById(R.id.userinfo_name)).setText(UserCenterManager.getUserName(this));
		((TextView) findViewById(R.id.userinfo_login_name)).setText(UserCenterManager.getLoginName(this));
		((TextView) findViewById(R.id.userinfo_phone)).setText(UserCenterManager.getUserPhone(this));
		for (int id : new int[] {R.id.userinfo_name, R.id.userinfo_login_name, R.id.userinfo_phone}) {
			StyleManager.getInstance().setItemTitleTextColor((TextView) findViewById(id));
		}
		findViewById(R.id.userinfo_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login status is turned off before the result is set and the screen closes, so
				// the caller already sees the logged-out state when RESULT_LOGOUT arrives.
				new UserInfoController(UserInfoActivity.this).loginStatusOff();
				setResult(RESULT_LOGOUT);
				finish();
			}
		});
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.userinfo_layout, null);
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
