/*
 * Base screen for the app's activities that share one title-bar layout. It inflates
 * R.layout.m_title, places the views returned by the abstract getCenterView and getBottomView into
 * its center and bottom containers, and routes title-bar clicks to back() and the subclass's
 * next(). Every touch is also fed to a GestureDetector, so a horizontal fling can close the screen
 * or call the slide listener. Other helpers show or hide parts of the title bar, show a blocking
 * progress overlay, and show a centered custom toast.
 */
package com.dalbeto.daily.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.widget.CollectView;
import com.dalbeto.daily.widget.SeekView;
import com.dalbeto.daily.widget.ShareButton;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.DeviceParameter;

public abstract class MActivity extends BaseActivity  {

	/**主容器*/
	protected RelativeLayout baseLayout;
	/**标题容器*/
	protected RelativeLayout layout_title;
	protected Button btn_back, btn_next;
	/**主要布局容器*/
	protected LinearLayout layout_center;
	protected LinearLayout back_layout, next_layout;
	protected TextView tv_right;
	protected TextView tv_title ;//标题
	protected RelativeLayout progress_layout;//进度条布局
	protected TextView progress_msg;//进度条提示语
	protected RelativeLayout layout_bottom;//下部容器
	private View  bottomView;
	private View centerView;
	
	/**布局参数*/
	protected LinearLayout.LayoutParams layoutParams;
	/**布局填充容器*/
	protected LayoutInflater inflater;
	/**
	 * Receives the left-fling and downward-fling callbacks from onGestureListener; it may stay
	 * null, and every call site checks for that.
	 */
	private OnSlideListener onSlideListener;
	
	
	/**滑动监听接口*/
	public interface OnSlideListener {
		public void onLeft();
		public void onDown();
	}
	public OnSlideListener getOnSlideListener() {
		return onSlideListener;
	}


	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}
	private ProgressBar  progressBar;//进度条
	protected abstract View getBottomView();
	protected abstract View getCenterView();//显示内容到mainView
	protected abstract void next();
	/**
	 * Divides the screen width to get the minimum fling distance: on a 1080 px wide screen a fling
	 * must move more than 1080 / 3.5 ≈ 308.6 px.
	 */
	private float limit = 3.5F;
	protected GestureDetector gestureDetector;//手机手势监听
	Context mContext;
	/**
	 * When false, onFling consumes the fling without acting, which disables swipe-to-close and the
	 * slide callbacks.
	 */
	public boolean canFling = true;
	public LinearLayout titleRightLayout;
	public ShareButton titleShare;
	public CollectView titleCollectView;
	public ImageView titleFontSize;
	/**滚动条*/
	protected SeekView seekView;
	private View main_line;
	
	 /**
	  * Set to true just before a right fling calls back(); nothing in this class resets it.
	  */
	 boolean isSliding = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// The layout must be set before initBaseView, because initMainView looks up every base
		// view by id in it.
		setContentView(R.layout.m_title);
		mContext = this;
		App.getInstance().addActivity(this);
		// Runs getCenterView and getBottomView from inside super.onCreate, so a subclass that
		// calls super.onCreate first cannot rely on anything its own onCreate sets up afterwards.
		initBaseView();
		openGesture();
	}
	public void initBaseView() {
		inflater = LayoutInflater.from(this);
		initMainView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//处理音频的
		if(this instanceof NewsDetailActivity && "audio".equals(((NewsDetailActivity)this).articleType)){
				seekView.setCanVisible(false);
		}else if(this instanceof MyLoadActivity){//我的下载全部隐藏
			seekView.setCanVisible(false);
		} else {
			if(seekView != null){
				seekView.onResume();
			}
		}
	}

	/**
	 * Finds every base view, applies StyleManager backgrounds, then adds the subclass's content; a
	 * null bottom view hides the whole bottom container.
	 */
	public void initMainView() {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		next_layout = (LinearLayout) findViewById(R.id.next_layout);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
		progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Consuming every touch while the progress overlay is visible stops taps from reaching the
		// content underneath it.
		progress_layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		progress_msg = (TextView) findViewById(R.id.progress_msg);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		tv_title = (TextView) findViewById(R.id.tv_title);
		seekView = (SeekView) findViewById(R.id.seekView);
		main_line = findViewById(R.id.main_line);
		
		titleRightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
		titleShare = (ShareButton) findViewById(R.id.title_share);
		titleCollectView = (CollectView) findViewById(R.id.title_collect);
		titleFontSize = (ImageView) findViewById(R.id.title_fontsize);	
		
		StyleManager.getInstance().setTopBackground(layout_title);
		StyleManager.getInstance().setTitleBackground(layout_center);
		centerView = getCenterView();
		bottomView = getBottomView();
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		if(centerView != null){
			layout_center.addView(centerView, layoutParams);
		}
		if(bottomView != null){
		    layout_bottom.addView(bottomView, layoutParams);
		}else{
			layout_bottom.setVisibility(View.GONE);
		}
		// Clicks go to the containers rather than to the buttons, so the whole back or next area
		// responds.
		back_layout.setOnClickListener(listener);
		next_layout.setOnClickListener(listener);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	protected int getLayoutCenterHeight(){
		return layout_center.getHeight();
	}
	protected void setBackBtnBackground(int resid){
		btn_back.setBackgroundResource(resid);
	}
	protected void  setTitleBackground(int resid){
		layout_title.setBackgroundResource(resid);
	}
	protected void hideTitleView(){
		layout_title.setVisibility(View.GONE);
	}
	protected void showTitleView(){
		layout_title.setVisibility(View.VISIBLE);
	}
	protected void hideBottomView(){
		layout_bottom.setVisibility(View.GONE);
	}
	protected void showBottomView(){
		layout_bottom.setVisibility(View.VISIBLE);
	}
	protected void setBackBtnText(String backText) {
		btn_back.setText(backText);
	}
	protected void setBackBtnText(int backTextId) {
		btn_back.setText(backTextId);
	}
	protected void setNextBtnTextPaddingLeft(int paddingLeft){
		btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(), btn_next.getPaddingRight(), btn_next.getPaddingBottom());
	}
	protected void setNextBtnSize(int width, int height){
		// The cast requires btn_next to sit in a LinearLayout; width and height are given in dp
		// and converted to pixels.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) btn_next.getLayoutParams();
		linearParams.width =  DeviceParameter.dip2px(this, width);
		linearParams.height = DeviceParameter.dip2px(this, height);
		btn_next.setLayoutParams(linearParams);
	}
	protected void setNextBtnText(String nextText) {
		btn_next.setText(nextText);
	}
	protected void setNextBtnText(int nextTextId) {
		btn_next.setText(nextTextId);
	}
	protected void setNextBtnTextColor(int resId){
		btn_next.setTextColor(this.getResources().getColor(resId));
	}
	protected void setNextBtnTextStyle(int resId){
		btn_next.setTextAppearance(getApplicationContext(), resId);
	}
	/**
	 * Android requires requestWindowFeature before setContentView, so a subclass must call this
	 * before super.onCreate.
	 */
	protected void controlTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	protected void hideBackBtn() {
		btn_back.setVisibility(android.view.View.INVISIBLE);
	}
	protected void showBackBtn() {
		btn_back.setVisibility(android.view.View.VISIBLE);
	}
	protected void hideBackBtn_gone() {
		btn_back.setVisibility(android.view.View.GONE);
	}
	protected void hideNextBtn() {
		btn_next.setVisibility(android.view.View.INVISIBLE);
	}
	protected void hideNextBtn_gone() {
		btn_next.setVisibility(android.view.View.GONE);
	}
	public void showNextBtn() {
		btn_next.setVisibility(android.view.View.VISIBLE);
	}
	public void hideChangeFontSize() {
		titleFontSize.setVisibility(android.view.View.INVISIBLE);
	}
	public void showChangeFontSize() {
		titleFontSize.setVisibility(android.view.View.VISIBLE);
	}
	protected void changeBackImage(int imageId) {
		btn_back.setBackgroundResource(imageId);
	}
	protected void changeNextImage(int imageId) {
		btn_next.setBackgroundResource(imageId);
	}
	//标题栏返回和下一步按钮监听
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
				  back();
				break;
			case R.id.next_layout:
				next();
				break;
			default:
				break;
			}
		}
	};

	public void initPopWindow() {
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
			}
		});
	}
	public void setTitle(String title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}
	@Override
	public void setTitle(int title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}
	public void showProgress(String msg) {
		// Hiding the message first means an empty or null text never shows the message left over
		// from an earlier call.
		progress_msg.setVisibility(View.GONE);
		if(CheckUtils.isNoEmptyStr(msg)){
			progress_msg.setVisibility(View.VISIBLE);
			progress_msg.setText(msg);
		}
		progress_layout.setVisibility(View.VISIBLE);
	}
	public void showProgress() {
		showProgress("");	
	}
	public void hideProgress() {	
		progress_layout.setVisibility(View.GONE);
	}
	/**
	 * Only toggles the title bar; the window's own fullscreen flags are not changed.
	 */
	public void setFullScreen(boolean isFullScreen){
		if(isFullScreen){
			layout_title.setVisibility(View.GONE);
		}else{
			layout_title.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {	
		super.dispatchTouchEvent(ev);
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return false;
	}
	/** 允许手势滑动关闭界面 */
	public void openGesture() {
		gestureDetector = new GestureDetector(this, onGestureListener);
	}
		/**
		 * 手势监听
		 */
		private  OnGestureListener onGestureListener = new SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// Returning true here still consumes the fling, but does nothing.
				if(!canFling) return true;
				if(e1 == null || e2 == null) return true;
				
				float x = e2.getX() - e1.getX();//向右滑动为正
				float y = e2.getY()-e1.getY();//向下滑动为正
				// The threshold comes from the screen width and is also used for vertical flings.
				float limitW = DeviceParameter.getIntScreenWidth()/limit;
				float xabs = Math.abs(x);
				float yabs = Math.abs(y);
				//接下来就是控制左右滑动
				if(xabs >= yabs){
					if(x > limitW || x < -limitW){
						if(x > 0){
							//向右滑动
							if(!(MActivity.this instanceof PictureDetailActivity ) && !(MActivity.this instanceof BigImageActivity)){
								isSliding = true;
								back();
							} 
						}else if( x <= 0){
							//向左滑动
							if( !(MActivity.this instanceof PictureDetailActivity) && !(MActivity.this instanceof LiveRoomActivity)){
								if(onSlideListener != null){
									onSlideListener.onLeft();
								}
							}
						}
					}
				}else{
					// Only a downward fling longer than the threshold counts, and only
					// LoginActivity reacts to it, through onDown.
					if((y > limitW || y < -limitW) && y > 0){
						if(MActivity.this instanceof LoginActivity ){
							if(onSlideListener != null){
								onSlideListener.onDown();
							}
						}
					}
				}
				return true;
			}
		};
		public void showMyToast(String text){
		    // Uses the inflater created in initBaseView, so it only works after onCreate has run.
		    View layout = inflater.inflate(R.layout.only_one_tip_dialog,(ViewGroup) findViewById(R.id.only_one_tip_layout));
		    TextView tv = (TextView) layout.findViewById(R.id.tip_one_btn_dialog_msg);
		    tv.setText(text);
			// A custom toast view is shown briefly at the center of the screen with no offset.
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER,
			0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show(); 
		}
		@Override
		public void setStyle() {
			super.setStyle();
		}
}
