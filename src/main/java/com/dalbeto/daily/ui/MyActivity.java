/*
 * Builds the "my" tab screen: an avatar header that opens login or the user-info page, menu rows
 * that open other screens, switches for push and night mode, and a cache-size row that can clear
 * the cache. onCreate binds the views first, then applies colours, click listeners and a
 * background cache-size read, whose result reaches the UI through mHandler. onClick routes each
 * tapped view by id to a screen, a switch toggle or the cache clean. Login and user-info results
 * come back through onActivityResult with request codes 0 and 10, and onResume redraws the avatar
 * and the red dots after those screens close.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.base.MThread;
import com.dalbeto.daily.R;
import com.dalbeto.daily.controller.UserInfoController;
import com.dalbeto.daily.widget.ClearDialog;
import com.dalbeto.daily.widget.RoundImageView;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.http.IBindData3;
import com.dalbeto.manager.PushSettingManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.SubscribeManager;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.manager.UIManager;
import com.dalbeto.manager.UserDataManager;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.FileUtils;
import com.dalbeto.utils.ImageUtils;
import com.dalbeto.utils.MLog;
import com.dalbeto.utils.PreferenceUtils;
import com.dalbeto.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseTabActivity implements View.OnClickListener,
		IBindData3, UIManager.OnUIChangeListener {
	private RelativeLayout mAvatar_lay_bg;
	private RoundImageView mAvatar;
	private TextView mAvatar_name;
	private ImageView mMy_edit;    //编辑信息
	private RelativeLayout mFeedback;
	private RelativeLayout mAbout;
	private RelativeLayout mCollect;
	private RelativeLayout mDownload;
	private RelativeLayout mGovSub;

	private LinearLayout mBg;
	private LinearLayout mMenu;
	private View mLine;
	private ImageView mIv_collect;
	private TextView mCollect_tv;
	private ImageView mGovsub_dot;
	private TextView tv_night;
	/**
	 * Shows the cache size: filled by mHandler after getFileSize, and set to "0M" after a clean.
	 */
	private TextView mCache_size;
	private RelativeLayout mClearCache;
	private ImageView mPushImg;
	private ImageView mNightImg;
	/**
	 * Cached push state, re-read from SettingManager each time setOpenPushState runs.
	 */
	private boolean isOpenPush;
	/**
	 * Written by the background thread in getFileSize and read on the main thread in mHandler; an
	 * empty value is shown as "0B".
	 */
	private String cacheSize = "";
	/**
	 * Message code that getFileSize sends to mHandler once cacheSize has been computed.
	 */
	public static final int GET_FILE_SIZE_SUCCEED = 1;
	private UserInfoController userInfoController;
	/**
	 * Kept as a field so the clean callbacks and onDestroy can update or dismiss the same dialog.
	 */
	private ClearDialog clearDialog;
	private boolean isOnlyWifi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UIManager.getInstance().registerUI(this, this);
		isOnlyWifi = SettingManager.getWifiDownloadImage(this);
		
		// Views must be bound before the style, listener and data steps, since each of them reads
		// these fields.
		bindViews();
		setMyStyle();
		setListener();
		initData();
		// Runs last; the size fills in later on the main thread through mHandler.
		getFileSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume because the login and user-info screens can change the name
		// and avatar while this screen is paused.
		changeAvatar();
		changeDotState();
		MLog.s("Style==my::onResume");
	}
	
	@Override
	public void setStyle() {
		super.setStyle();
		setMyStyle();
	}

	private void initData() {
		setPosition();
	}

	private void bindViews() {
		
		mBg = (LinearLayout) findViewById(R.id.bg);
		mAvatar_lay_bg = (RelativeLayout) findViewById(R.id.avatar_lay_bg);
    	mAvatar = (RoundImageView) findViewById(R.id.avatar);
    	mAvatar_name = (TextView) findViewById(R.id.avatar_name);
    	mMy_edit = (ImageView) findViewById(R.id.my_edit);
    	mFeedback = (RelativeLayout) findViewById(R.id.feedback);
    	mAbout = (RelativeLayout) findViewById(R.id.about);
    	mCollect = (RelativeLayout) findViewById(R.id.collect);
    	mDownload = (RelativeLayout) findViewById(R.id.download);
    	mGovSub = (RelativeLayout) findViewById(R.id.govsub);
    	mIv_collect = (ImageView) findViewById(R.id.iv_collect);
    	mCollect_tv = (TextView) findViewById(R.id.collect_tv);
    	tv_night = (TextView) findViewById(R.id.tv_night);
    	mGovsub_dot = (ImageView) findViewById(R.id.govsub_dot);
    	
    	mMenu = (LinearLayout) findViewById(R.id.menu);
    	mLine = findViewById(R.id.line);
    	
    	mCache_size = (TextView) findViewById(R.id.cache_size);
    	mPushImg = (ImageView) findViewById(R.id.pushImg);
    	mNightImg = (ImageView) findViewById(R.id.switchNightImg);
    	mClearCache = (RelativeLayout) findViewById(R.id.clearCache);
	}

	private void setListener() {
		mAvatar_lay_bg.setOnClickListener(this);
		
		mCollect.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mPushImg.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mDownload.setOnClickListener(this);
		mNightImg.setOnClickListener(this);
		mGovSub.setOnClickListener(this);
	}

	private void setPosition() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_lay_bg:
			//如果登录了 之后并且不是假登录
			if (UserCenterManager.isLogined(this) && !UserCenterManager.isFalseLogin(this)) {
				StatisticUtils.setClickDb("LD_USER_BTN");
				startActivityForResult(new Intent(this, UserInfoActivity.class),10);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			} else {
				StatisticUtils.setClickDb("LD_LGN_REG_BTN");
				startActivityForResult(new Intent(this, LoginActivity.class),0);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
			break;
		case R.id.setting:
			startActivity(new Intent(this, SettingActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			StatisticUtils.setClickDb("LD_OPTION_BTN");
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.comments:
			DotUIManager.getInStance().setCommentCount(0);
			DotUIManager.getInStance().setMyAllCountGone();
			StatisticUtils.setClickDb("LD_MYCMT_BTN");
			startActivity(new Intent(this, MyCommentActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;

		case R.id.ask:
			DotUIManager.getInStance().setAskCount(0);
			DotUIManager.getInStance().setMyAllCountGone();
			startActivity(new Intent(this, MyQuestionActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			StatisticUtils.setClickDb("MY_INQUIRY_BTN");
			break;
			
		case R.id.collect:
			StatisticUtils.setClickDb("LD_MYFAV_BTN");
			startActivity(new Intent(this, CollectionActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
			
		case R.id.govsub:
			DotUIManager.getInStance().setGovsubCount(0);
			DotUIManager.getInStance().setMyAllCountGone();
			SubscribeManager.getInstance().setHasMessage(false);
			StatisticUtils.setClickDb("MY_SUBSCRIBE_BTN");
			startActivity(new Intent(this, LocalSubscriptionActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;

		case R.id.download:
			startActivity(new Intent(this, MyLoadActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			StatisticUtils.setClickDb("MY_DOWNLOAD_BTN");
			break;
			
		case R.id.switchNightImg:
			// Reads the stored mode, saves the opposite, then restyles; for example a stored false
			// becomes true before setStyle runs.
			boolean isNight = SettingManager.getNightMode2(this);
			SettingManager.setNightMode2(!isNight, this);
			setStyle();
			setNightOrLightMode(!isNight);
			StatisticUtils.setClickDb("LD_NIGHT_BTN");
			break;

			
		case R.id.pushImg:
			push();
			
			break;
			
		case R.id.clearCache:
			clearCache();
			
			break;
		case R.id.about:
			about();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 0:
			if(resultCode == RESULT_OK){
				// After a successful login, the user's data is synced first.
				UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
				
				List<String> ids = UserCenterManager.getEditedUserIds(this);
				boolean isEdited = ids.contains(UserCenterManager.getUserId(this));
				
				// A user who has never edited their info, has no phone number and is not on a
				// false login is sent straight to the user-info page, flagged as automatic.
				// Request code 10 is used so a logout from that page is handled the same way as
				// one reached from the avatar.
				if(!isEdited && CheckUtils.isEmptyStr(UserCenterManager.getUserPhone(this)) && !UserCenterManager.isFalseLogin(this)){
					Intent intent = new Intent(MyActivity.this, UserInfoActivity.class);
					intent.putExtra("isAutomatic", true);
					startActivityForResult(intent,10);
				}
			}
			break;
		case 10:
			// RESULT_LOGOUT from UserInfoActivity triggers fakeReg; the controller is created
			// lazily on first use.
			if(resultCode == UserInfoActivity.RESULT_LOGOUT){
				if(userInfoController == null)
					userInfoController = new UserInfoController(this);
				userInfoController.fakeReg();
			}
			break;
		}
		
	}
	
	private void changeAvatar() {
		String name = UserCenterManager.getUserName(this);
		String url = UserCenterManager.getUserAvatar(this);
		
		// A real login shows the stored name, falling back to the login name when the stored name
		// is empty. Anyone else sees the login prompt text and an empty URL, so the avatar falls
		// back to the default resource.
		if(UserCenterManager.isLogined(this) && !UserCenterManager.isFalseLogin(this)){
			if (CheckUtils.isEmptyStr(name)){
				name = UserCenterManager.getLoginName(this);
			}
			
			mMy_edit.setVisibility(View.VISIBLE);
		}else{
			name = getResources().getString(R.string.sliding_menu_account_login);
			url = "";
			
			// INVISIBLE rather than GONE keeps the edit icon's space, so the header layout does
			// not shift between states.
			mMy_edit.setVisibility(View.INVISIBLE);
		}
		mAvatar_name.setText(name);
		ImageUtils.loadBitmapOnlyWifi(url, mAvatar, false, R.drawable.sliding_account_avatar);
	}

	private void changeDotState() {
		DotUIManager.getInStance().setData();
	}

	private void setMyStyle() {
		if (isNightMode) {
		}
		// Recolours every label under the root layout; the divider and both switch images are then
		// set for the current mode.
		setLabelColors(mBg);
		StyleManager.getInstance().setItemDividBackground(mLine);
		
		setNightState();
		setOpenPushState();
	}

	/** The labels of the menu and the rows (not the avatar's name on its own colour); the cache size is the lighter kind. */
	private void setLabelColors(ViewGroup group) {
		// Walks the tree depth first. The cache-size view gets the lighter colour, other TextViews
		// get the normal one, and child groups are searched in turn. The avatar header group is
		// not entered, so its name keeps its own colour.
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v == mCache_size) {
				setTextColor2(mCache_size);
			} else if (v instanceof TextView) {
				setTextColor((TextView) v);
			} else if (v instanceof ViewGroup && v != mAvatar_lay_bg) {
				setLabelColors((ViewGroup) v);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setTextColor(TextView tv) {
		// Null views are skipped. In night mode both setters use the same night colour; only the
		// day colours differ.
		if (tv != null) {
			if (isNightMode) {
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.night_main_title_color));
			} else {
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.my_item_text_color));
			}
		}
	}
	@SuppressWarnings("deprecation")
	private void setTextColor2(TextView tv) {
		if (tv != null) {
			if (isNightMode) {
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.night_main_title_color));
			} else {
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.my_item_text_color2));
			}
		}
	}

	private void setTextViewImg(TextView tv, int res) {
		Drawable drawable = App.getInstance().getResources().getDrawable(res);
		// setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
		// width and height before it is placed above the text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null,drawable, null, null);
	}


	@Override
	public void bindData(int tag, Object object) {
	}

	@Override
	public void onUIChange() {
		// Any UI change reported through UIManager redraws the red dots.
		changeDotState();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from UIManager so it stops calling back into this screen, and dismisses any
		// open clean dialog. Exceptions here are swallowed so super.onDestroy still runs.
		try {
			UIManager.getInstance().unregisterUI(this);
			
			if(clearDialog != null)
				clearDialog.dismiss();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.myactivity_layout2, null);
	}
	@Override
	protected int getTabIndex() {
		return TAB_MY;
	}

	/**
	 * 切换推送开关
	 */
	private void push(){
		
		// isOpenPush holds the old state here; for example, when push was off it is false and true
		// is saved.
		isOpenPush = SettingManager.getPushEnabled(this);
		SettingManager.setPushEnabled(!isOpenPush, this);
		// 刷新后 isOpenPush 为切换后的状态
		setOpenPushState();
		// By now setOpenPushState has re-read the saved value, so an old false is now true and
		// push is started.
		if(isOpenPush){
			PushSettingManager.startPush(this);
		}else{
			PushSettingManager.stopPush(this);
		}
	}
	/**
	 * 设置夜间模式 开关图片的显示状态
	 */
	public void setNightState(){
		// The label names the mode a tap switches to, so in night mode it offers day mode.
		if(isNightMode){
			mNightImg.setImageDrawable(getResources().getDrawable(R.drawable.on_night));
			tv_night.setText("日间模式");
		}else{
			mNightImg.setImageDrawable(getResources().getDrawable(R.drawable.off));
			tv_night.setText("夜间模式");
		}
	}
	/**
	 * 设置开启推送 开关图片的显示状态
	 */
	public void setOpenPushState(){
		
		isOpenPush = SettingManager.getPushEnabled(this);
		
		// The night check comes from StyleManager, not from the isNightMode field, and picks the
		// on or off image for that theme.
		if(StyleManager.getInstance().isNightMode()){
		
			if(isOpenPush){
				mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.on_night));
			}else{
				mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.off_night));
			}
		}else{
		
			if(isOpenPush){
				mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
			}else{
				mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.off));
			}
		}
	}

	/**
	 * Made with the no-argument constructor while the activity is built, so messages run on the
	 * main thread's looper, where the text views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_FILE_SIZE_SUCCEED:
				if (TextUtils.isEmpty(cacheSize)) {
					mCache_size.setText("0B");
				} else {
					mCache_size.setText(cacheSize);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 关于
	 */
	private void about(){
		Intent intent=new Intent(this,AboutActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	/**
	 * 获取缓存大小
	 */
	private void getFileSize() {
		// Measures the cache off the main thread, then hands the result to mHandler to display.
		new MThread() {
			@Override
			public void doTask() {
				cacheSize = FileUtils.getAutoCacheSize();
				mHandler.sendEmptyMessage(GET_FILE_SIZE_SUCCEED);
			}
		}.start();

	}

	/**
	 * 清理缓存
	 */
	private void clearCache() {
		try {
			// The dialog shows "in progress" until onPostExecute updates it.
			clearDialog = new ClearDialog(this, R.style.dm_alert_dialog);
			clearDialog.show();
			
			// Clears the history list in SystemManager before the files are deleted.
			SystemManager.getInstance().setHistoryList(null);
			
			new AsyncTask<Boolean, Boolean, Boolean>(){

				@Override
				protected Boolean doInBackground(Boolean... params) {
					try {
						// 保留已下载的媒体数据
						String media_dir = FileUtils.getDownloadFileUrl("mediadata");
						ArrayList<NewsGroup> temp = (ArrayList<NewsGroup>) FileUtils.unserializeObject(media_dir);
						FileUtils.deleteAllCacheFile();
						FileUtils.serializeObject(media_dir, temp);
				        
				        // The user info (only when logged in) and the setting values are read
				        // before every preference is removed. They are saved again afterwards, so
				        // the clean keeps the login and the settings. Setting first install in
				        // between runs after the wipe.
				        List<String> user = null;
						boolean login = UserCenterManager.isLogined(MyActivity.this);
						if(login)
							user = UserCenterManager.getUserInfoList(MyActivity.this);
						List<String> setting = SettingManager
								.getSettingInfoList(MyActivity.this);
						
						PreferenceUtils.removeAllPreference();
						SystemManager.setFirstInstall(MyActivity.this);
						
						SettingManager.saveUserInfo(setting, MyActivity.this);
						
						if(login)
							UserCenterManager.saveUserInfo(user, MyActivity.this);
						
					} catch (Exception e) {
					}
					// Always returns true: any exception in the steps above is swallowed, so a
					// part-done clean is still reported as a success.
					return true;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					
					clearDialog.setClean_text("清理成功");
					clearDialog.setClean_img(R.drawable.icon_cleaned);
					
					// Leaves the success state on screen for 500 ms before dismissing the dialog.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							clearDialog.dismiss();
							
						}
					}, 500);
					
					// Set directly rather than measured again, so the row reads "0M" even if some
					// files remain.
					mCache_size.setText("0M");
				}
				
			}.execute();

		} catch (Exception e) {
		}
	}	
}
