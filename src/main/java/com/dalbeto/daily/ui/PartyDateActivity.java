/*
 * Shows a bottom-anchored, dimmed sheet with two cyclic wheels for picking a month and a day,
 * starting from the values held in HomeActivity.partyMonth and HomeActivity.partyDay. onCreate
 * sizes the window, then builds the views and listeners, and getDataPick inflates the wheel panel
 * into layout2. Each finished scroll rebuilds the day wheel for the chosen month and stores the
 * picks as strings in month and day. The confirm button copies these back to HomeActivity and
 * returns RESULT_OK, while back, the cancel button and any unhandled touch close the sheet without
 * writing anything.
 */
package com.dalbeto.daily.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbeto.daily.R;
import com.dalbeto.daily.widget.datepicker.wheelview.OnWheelScrollListener;
import com.dalbeto.daily.widget.datepicker.wheelview.WheelView;
import com.dalbeto.daily.widget.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.dalbeto.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 设定党建日期界面
 */
public class PartyDateActivity extends BaseActivity implements View.OnClickListener{
	/******************视图****************/
	private LayoutInflater inflater = null;
	/** 
	 * 日期滚轮视图
	 */
	LinearLayout wheelLayout;
	/**
	 * 月份滚轮视图
	 */
	private WheelView monthWheel;
	/**
	 * 日期滚轮视图
	 */
	private WheelView dayWheel;

	/******************控件****************/
	/**
	 * 返回按钮
	 */
	private Button cancel;
	/**
	 * 确认按钮
	 */
	private Button confirm;
	/** 
	 * 背景布局
	 */
	private RelativeLayout background;

	/******************基本数据与实例****************/
	private List<String> monthList;
	private List<String> dayList;

	/**
	 * Picked month and day as unpadded numbers, e.g. "2" and "9"; they stay null until the first
	 * scroll ends, so confirming without scrolling leaves HomeActivity's values as they were.
	 */
	private String month;
	private String day;

	/**
	 * Fixed year passed to getDay; 2000 % 4 is 0, so February gets 29 days on the day wheel.
	 */
	private int mYear = 2000;

	/********************初始化*******************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maindate_edit_dialog);
		WindowManager m = this.getWindowManager(); // 为获取屏幕宽、高
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		android.view.WindowManager.LayoutParams p = this.getWindow()
				.getAttributes(); // 获取对话框当前的参值
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		// One third of the screen height; with BOTTOM gravity and dimAmount 0.3 the activity
		// appears as a sheet over the dimmed screen behind it.
		p.height = d.getHeight() / 3;
		p.dimAmount = 0.3f;
		p.alpha = 1.0f;
		p.gravity = Gravity.BOTTOM; // 设置重力
		this.getWindow().setAttributes(p);
		// Order matters: setListener dereferences cancel and confirm, which initView looks up
		// first.
		initDatas();
		initView();
		setListener();
	}

	/**
	 * @Description 设置监听事件
	 */
	private void setListener() {
		cancel.setOnClickListener(this); 
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			break;
		case R.id.confirm:
			// Values come only from onScrollingFinished; an empty or null pick skips the write, so
			// the earlier HomeActivity value stays.
			if(CheckUtils.isNoEmptyStr(month)){
				HomeActivity.partyMonth=month;
			}
			if(CheckUtils.isNoEmptyStr(day)){
				HomeActivity.partyDay=day;
			}
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 初始化视图
	 */
	private void initView() {
		background = (RelativeLayout) findViewById(R.id.bg);
		cancel = (Button) findViewById(R.id.back);
		confirm = (Button) findViewById(R.id.confirm);
		// Must be set before getDataPick runs below, because getDataPick inflates the wheel layout
		// with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		wheelLayout = (LinearLayout) findViewById(R.id.layout2);

		wheelLayout.addView(this.getDataPick());
	}

	/**
	 * @Description 初始化数据集合
	 */
	private void initDatas() {
		monthList = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			monthList.add(i + 1 + "月");
		}
		dayList = new ArrayList<String>();
		for (int i = 0; i < 31; i++) {
			dayList.add(i + 1 + "日");
		}
	}
	
	View view = null;
	/**
	 * @Description 初始化日期选择器
	 * @return
	 */
	private View getDataPick() {
		// Both static strings are parsed as integers, e.g. "3" and "15" select wheel items 2 and
		// 14 further down.
		int curMonth = Integer.valueOf(HomeActivity.partyMonth);
		int curDate = Integer.valueOf(HomeActivity.partyDay);
		int curYear = mYear;
		view = inflater.inflate(R.layout.wheel_date_picker, null);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		monthWheel.setViewAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(scrollListener);
		
		dayWheel = (WheelView) view.findViewById(R.id.day);
		// The day adapter must exist before setCurrentItem is called on dayWheel below; its range
		// follows curMonth, from 28 to 31 items.
		initDay(curYear, curMonth);
		dayWheel.setCyclic(true);
		dayWheel.addScrollingListener(scrollListener);
		
		monthWheel.setVisibleItems(7);
		dayWheel.setVisibleItems(7); 
		
		monthWheel.setCurrentItem(curMonth - 1);
		dayWheel.setCurrentItem(curDate - 1);
		
		return view;
	}
	
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = mYear;
			// Wheel items are zero-based, so item 0 is month 1.
			int n_month = monthWheel.getCurrentItem() + 1;
			// Rebuilds the day range for the newly selected month, e.g. 31 items for month 1 and
			// 29 for month 2, before the day is read: a day past the month's end becomes its last.
			initDay(n_year, n_month);
			int n_day = dayWheel.getCurrentItem() + 1;
			try {
				month = String.valueOf(n_month);
				day = String.valueOf(n_day);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * @Description 获取天数
	 * @param year
	 * @param month
	 * @return
	 */
	private int getDay(int year, int month) {
		// Returns 31 for months 1, 3, 5, 7, 8, 10 and 12 and 30 for the others; month 2 gives 29
		// when year % 4 == 0, else 28. For example, (2000, 2) gives 29, (2001, 2) gives 28 and
		// (2000, 4) gives 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
	/**
	 * @Description 初始化日期滚轮数据
	 * @param year
	 * @param month
	 */
	private void initDay(int year, int month) {
		// Replaces the day wheel's adapter with values 1 to getDay(year, month), each padded to
		// two digits (9 shows as "09") and labeled 日.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		dayWheel.setViewAdapter(numericWheelAdapter);
	}
	
	/**
	 * @Description 触摸时关闭界面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Handles touches that reach the activity because no view consumed them, closing the sheet
		// with the same slide-out used elsewhere.
		finish();
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
		return true;
	}

	/**
	 * @Description 点击返回隐藏布局
	 */
	@Override
	public void onBackPressed() {
		// The explicit finish is followed by the slide-out animation used on every close of this
		// sheet.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}
}
