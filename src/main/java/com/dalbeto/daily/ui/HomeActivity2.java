/*
 * Runs the home tab. It builds a ViewPager of channel fragments from HomeAct2, loads the channel
 * list through TopChannelController2 and links the pager to a SlideNavigationView. When a page is
 * selected, the listener notifies the fragment being left and records the new channel in
 * ChannelDataUtils and statistics. It then runs per-fragment animations and shows tips or a bottom
 * popup depending on the channel. Results from the channel and city selection screens reload the
 * channels and reposition the pager, and style changes from UIManager are pushed to the current
 * and neighbouring fragments.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.act.HomeAct2;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.controller.TopChannelController2;
import com.dalbeto.daily.controller.UserInfoController;
import com.dalbeto.daily.fragment.AskListFragment;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.daily.fragment.PaperFragment;
import com.dalbeto.daily.widget.BottomOneTipPopWindow;
import com.dalbeto.daily.widget.OnlyOneTipDialog;
import com.dalbeto.daily.widget.SlideNavigationView;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.manager.ADManager;
import com.dalbeto.manager.MediaProgressManager;
import com.dalbeto.manager.PushSettingManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.manager.UIManager;
import com.dalbeto.manager.channel.ChannelDataUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.DeviceParameter;
import com.dalbeto.utils.Locate;
import com.dalbeto.utils.PreferenceNoClearUtils;
import com.dalbeto.utils.PreferenceUtils;
import com.dalbeto.utils.StatisticUtils;

import java.util.HashMap;
import java.util.List;

public class HomeActivity2 extends BaseTabActivity implements View.OnClickListener,UIManager.OnUIChangeListener
{
	private ViewPager pager;
	private HomePagerAdapter homePagerAdapter;
	private ImageView btnSort;
	/**
	 * Index of the page last reported by pageSelected. It is read before being overwritten so the
	 * fragment being left can be notified, and it restores the page after a city change.
	 */
	private int currentPosition = 0;

	private HomeAct2 homeAct;
	private TopChannelController2 topChannelFileController;
	private UserInfoController userInfoController;
	private MyLoadMsgAction action;
	private SlideNavigationView navigationView;

	/**
	 * Static so other classes can check whether the home screen is paused; onResume sets it false
	 * and onPause sets it true.
	 */
	public static boolean isPause=false;

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.main, null);
	}

	@Override
	protected int getTabIndex() {
		return TAB_HOME;
	}

	/**
	 * initViews must run before initTopView and setListener, because they use the pager,
	 * navigation view and controller it assigns. The pager and the current channel are then both
	 * set to index 0 so that statisticChannel logs the first channel.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UIManager.getInstance().registerUI(this,this);
		SystemManager.setFirstInstall(getApplicationContext());
		SystemManager.getInstance().setAppRunning(true);
		DeviceParameter.initDisplayHeight(this);
		homeAct = new HomeAct2(this);
		initViews();
		initTopView();

		setListener();
		pager.setCurrentItem(0);
		ChannelDataUtils.getInstance().setCurrentTopChannel(0);
		statisticChannel();
	}

	/**
	 * 日志统计默认的数据
	 * */
	private void statisticChannel()
	{
		TopChannel channel = ChannelDataUtils.getInstance().getCurrentTopChannel();
		StatisticUtils.setChannelDb(channel.getCategory_id(), channel.getAlias_name());
	}

	OnlyOneTipDialog tipDialog;
	/**
	 * The channel controller is created only once, so a repeated call keeps the existing
	 * controller and its data.
	 */
	private void initViews()
	{
		tipDialog = new OnlyOneTipDialog(this,R.style.dm_alert_dialog);
		pager = homeAct.getPager();
		homePagerAdapter = homeAct.getHomePagerAdapter();
		pager.setAdapter(homePagerAdapter);
		btnSort = homeAct.getBtnSort();
		btnSort.setVisibility(View.GONE);
		navigationView = homeAct.getNavigationView();
		navigationView.setViewPager(pager);
		if(topChannelFileController ==null)
		{
			topChannelFileController = new TopChannelController2(homeAct);
		}
	}

	/**
	 * Also called after returning from channel or city selection, so the channel data is reloaded
	 * and the navigation bar goes back to its first tab each time.
	 */
	public void initTopView()
	{
		if(topChannelFileController != null)
		{
			topChannelFileController.getData();
		}
		if (navigationView != null) {
			navigationView.changeTab(0);
		}
	}

	private void initLocate()
	{
		action = new MyLoadMsgAction();
		Locate.getLocate(getApplicationContext(), action);
	}

	class MyLoadMsgAction implements Locate.LoadMsgAction
	{
		/**
		 * An empty province saves a fixed default city and marks location as not obtained.
		 * Otherwise the city is saved, falling back to the default when cityName is empty. The
		 * other fields go into non-clearing preferences, the fix time goes under "local", and
		 * location is marked obtained.
		 */
		public void loadLBSView(String provinceName,String cityName,String district,String citycode, String adcode,String lat,String lon) 
		{
			if(CheckUtils.isEmptyStr(provinceName))
			{
				Locate.saveCity("北京");
			    SystemManager.getInstance().setGetLocate(false);
			}
			else
			{
				if(CheckUtils.isEmptyStr(cityName))
				{
					Locate.saveCity("北京");
				}
				else
				{
					Locate.saveCity(cityName);
				}
				PreferenceNoClearUtils.saveStringPreference("province",provinceName,HomeActivity2.this);
				PreferenceNoClearUtils.saveStringPreference("latitude",lat+"",HomeActivity2.this);
				PreferenceNoClearUtils.saveStringPreference("lontitude", lon+"",HomeActivity2.this);
				PreferenceNoClearUtils.saveStringPreference("district", district, HomeActivity2.this);
				PreferenceNoClearUtils.saveStringPreference("citycode", citycode, HomeActivity2.this);
				PreferenceNoClearUtils.saveStringPreference("adcode",adcode, HomeActivity2.this);
				PreferenceUtils.saveLongPreference("local",System.currentTimeMillis(),HomeActivity2.this);
			    SystemManager.getInstance().setGetLocate(true);
			}
		}
	}
	
	private void initUserInfo()
	{
		if(userInfoController != null)
		{
			userInfoController.getLoginStatus();
		}
	}

	private void setListener()
	{
		navigationView.setListener(listener);
		btnSort.setOnClickListener(this);
	}

	private SlideNavigationView.PageChangeListener listener = new SlideNavigationView.PageChangeListener() {

		@Override
		public void pageSelected(int position) 
		{
			MediaProgressManager.getInstance().stopVideo();
			// Guards against currentPosition pointing past the fragment list after the channels
			// were reloaded shorter.
			if(currentPosition < homePagerAdapter.getCount()){
				BaseFragment fragmentPrevious = homePagerAdapter.getFragments().get(currentPosition);
				if(fragmentPrevious != null){
					fragmentPrevious.onFragmentChange();
				}
			}
			currentPosition = position;
			//设置栏目信息
			List<TopChannel> list =  topChannelFileController.getChannels();		
			final TopChannel channel = list.get(position);
			ChannelDataUtils.getInstance().setCurrentTopChannel(channel);
			StatisticUtils.setAdvertViewCount(channel.getCategory_id());
			
			if("3".equals(channel.getCategory_id()))
			{
				ADManager.IsStatisticFirstChannel = false;
			}
			final BaseFragment fragment = homePagerAdapter.getFragments().get(position);
			if (fragment instanceof BaseListFragment && "5".equals(channel.getCategory_id())){
				// For category "5" list fragments, the list adapter is redrawn after 1000 ms if it
				// exists by then.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (fragment != null && ((BaseListFragment) fragment).getAdapter() != null){
							((BaseListFragment) fragment).getAdapter().notifyDataSetChanged();
						}
					}
				}, 1000);
			}
			if (fragment instanceof AskListFragment){
				((AskListFragment) fragment).animateAddAskView();
			}
			if (fragment instanceof PaperFragment){
				PaperFragment paperFragment = (PaperFragment) fragment;
				paperFragment.doAnim();
			}

			setSeekView();
			
			String cid = channel.getCategory_id();
			SystemManager.CHANNEL_NAME = channel.getAlias_name();
			//用户行为数据处理
			StatisticUtils.setChannelDb(cid,channel.getAlias_name());
			ChannelDataUtils.getInstance().setCurrentTagId(cid);
			// Categories "7" and "5" show a tip only on a mobile network, and a posted task
			// dismisses it after 5000 ms.
			if("7".equals(cid) && CommonUtils.isMobileNetworkConnected())
			{
			   tipDialog.showMsg(getString(R.string.three_g_tips));
				new Handler().postDelayed(new Runnable() {	
					@Override
					public void run() {
						tipDialog.dismiss();
					}
				}, 5000L);
			}

			if("5".equals(cid)&& CommonUtils.isMobileNetworkConnected())
			{
				 tipDialog.showMsg(getString(R.string.three_a_tips));
				new Handler().postDelayed(new Runnable() {	
					@Override
					public void run() {
						tipDialog.dismiss();
					}
				}, 5000L);
			}

			// A "publiccms" channel shows the bottom popup anchored on the pager, creating it on
			// first need and reusing it afterwards. Any other channel dismisses the popup if it
			// exists.
			if("publiccms".equals(channel.getSys_type()))
			{
				BaseFragment curFragment = null;
				if(currentPosition < homePagerAdapter.getCount()){
					curFragment = homePagerAdapter.getFragments().get(currentPosition);
				}
				if (localDialog == null){
					localDialog = new BottomOneTipPopWindow(HomeActivity2.this);
				}
				localDialog.showPopupWindow(pager,curFragment);
			}	
			else
			{
				if(localDialog != null)
				{
					localDialog.disMissView();
				}
			}	
		}
		
		@Override
		public void pageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void pageScrollStateChanged(int state) {
		}
	};
    BottomOneTipPopWindow localDialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sort:
			
			// Validity is switched off while the channel screen is open and switched back on for
			// request 2002 whatever the result code.
			SystemManager.getInstance().setValid(false);
			Intent intent = new Intent(this, ChannelSelectedActivity.class);
			startActivityForResult(intent, 2002);
			StatisticUtils.setClickDb("HOME_RESET_MENU_BTN");
			break;
		default:
			break;
		}
	}

	@Override 
	protected void onDestroy() 
	{   
		// The dismissal is wrapped so an exception from the popup cannot stop super.onDestroy from
		// running.
		try
		{
		   if(localDialog != null)
		   {
			  localDialog.disMissView();
		   }
		}
		catch(Exception e)
		{}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2002:
			SystemManager.getInstance().setValid(true);
			if (resultCode == RESULT_OK) {
				// The news interval map is replaced with an empty one before the channels are
				// reloaded.
				SystemManager.getInstance().setNewsInterval(new HashMap<>());
				initTopView();
				pager.setCurrentItem(0);
			}
			break;
		case BottomOneTipPopWindow.REQUEST_SELECT_CITY:
			if (resultCode == RESULT_OK) {
				SystemManager.getInstance().setNewsInterval(new HashMap<>());
				initTopView();
				// The 200 ms delay lets the reload settle before the pager returns, without
				// animation, to the page that was showing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pager.setCurrentItem(currentPosition,false);
					}
				},200);
				toast("本地新闻已切换");
			}
			break;

		default:
			break;
		}
	}
	
	private void initPush()
	{
		if(SettingManager.getPushEnabled(this))
		{
			PushSettingManager.startPush(getApplicationContext());
		}
	}

	public static final int DELAY_LOAD_TIME = 100;

	/**
	 * The seek view is allowed to show only when a current channel exists.
	 */
	private void setSeekView()
	{
		seekView.onResume();
		if(ChannelDataUtils.getInstance().getCurrentTopChannel() != null)
		{
			seekView.setCanVisible(true);
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		try{
		MediaProgressManager.getInstance().stopVideo();
		isPause=false;
		// When the "praise_more" flag is set, the pager jumps without animation to the position
		// stored in ChannelDataUtils.
		if(PreferenceUtils.getBoolPreference("praise_more", this))
		{
			int position= ChannelDataUtils.getInstance().getHelpPosition();
			pager.setCurrentItem(position,false);
		}
		setSeekView();
		}catch(Exception e){};

		// The popup is only re-shown here if it already exists, so it is first created through
		// pageSelected.
		if("publiccms".equals(ChannelDataUtils.getInstance().getCurrentTopChannel().getSys_type()))
		{
			BaseFragment curFragment = null;
			if(currentPosition < homePagerAdapter.getCount()){
				curFragment = homePagerAdapter.getFragments().get(currentPosition);
			}
			if(localDialog != null)
			{
				localDialog.showPopupWindow(pager,curFragment);
			}
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isPause=true;
		MediaProgressManager.getInstance().stopVideo();
		if(localDialog != null && localDialog.isShowing())
		{
		  localDialog.disMissView();
		}
	}
	/**
	 * The navigation bar is restyled using currentPosition, then HomeAct2 and the seek view, and
	 * finally the fragments.
	 */
	public void styleChange()
	{
		if (navigationView != null) {
			navigationView.setStyle(currentPosition);
		}
		homeAct.changeStyle();
		if(seekView !=null)
		{
			seekView.setSeekView();
		}
		refreshFragment();
	}
	public void refreshFragment(int position)
	{
		if (pager != null) {
			// The fragment is fetched through the adapter's instantiateItem for that index.
			// Nothing happens when the pager is null.
			BaseFragment currentFragment = (BaseFragment) pager.getAdapter().instantiateItem(pager, position);
			if (null != currentFragment && currentFragment instanceof BaseFragment) {
				currentFragment.OnStyleChange();
			}
		}
	}
	/**
	 * Restyles the right neighbour, then the left neighbour, then the current page, skipping
	 * indexes out of range. For example, at position 0 of 3 pages, index 1 and then 0 are
	 * refreshed, and -1 is skipped.
	 */
	public void refreshFragment()
	{
		if(homePagerAdapter != null)
		{
			int position = pager.getCurrentItem();
			int total = homePagerAdapter.getCount();
			int rightPosition = position + 1;
			
			final int leftPosition = position - 1;
			
			if (rightPosition < total) {
				refreshFragment(rightPosition);
			}
			if(leftPosition >= 0)
			{
			    refreshFragment(leftPosition);
			}
			
			refreshFragment(position);
		}
	}
	@Override
	public void onUIChange() {
		styleChange();
	}

	public ViewPager getPager()
	{
		return pager;
	}
}
