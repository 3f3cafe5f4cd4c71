/*
 * Ask-list screen built on BaseListFragment. It supplies AskListAdapter and the web, file and
 * load-more controllers, and leaves its own data hooks empty. It also wires up a floating "add
 * ask" button taken from the parent view, colours it for night or day mode, and opens
 * AskEditStep1Activity when the button is tapped. animateAddAskView slides the button left by the
 * title width plus 10dp so that mainly the icon stays in view. A static flag limits the delayed
 * animation to one run per process, and later calls place the button straight away.
 */
package com.dalbeto.daily.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.AskListAdapter;
import com.dalbeto.daily.controller.AskListResultFileController;
import com.dalbeto.daily.controller.AskListResultMoreController;
import com.dalbeto.daily.controller.AskListResultWebController;
import com.dalbeto.daily.controller.BaseListController;
import com.dalbeto.daily.ui.ask.AskEditStep1Activity;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.DeviceParameter;
import com.dalbeto.utils.MLog;

public class AskListFragment extends BaseListFragment implements View.OnClickListener {
	/**
	 * Looked up in the parent view in onShowView, so it stays null until that has run.
	 */
	private View addAsk = null;
	/**
	 * Set only by the instance that started the animation, so later calls on that instance do not
	 * also move the button with setX.
	 */
	private boolean isAnimate = false;
	/**
	 * Static, so it is shared by all instances. Once any instance has animated, every later
	 * instance jumps straight to the moved position.
	 */
	private static boolean haveShownAddAskView = false;
	private TextView title,icon;

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 本fragment对应的view
		this.addAsk = parent.findViewById(R.id.add_ask);
		title = (TextView) addAsk.findViewById(R.id.add_task_title);
		icon = (TextView) addAsk.findViewById(R.id.add_ask_icon);
		// The cast assumes the button's background is a GradientDrawable. Only its fill colour
		// changes with the style, so the shape is kept.
		GradientDrawable gradientDrawable=(GradientDrawable) addAsk.getBackground();
		if (StyleManager.getInstance().isNightMode()) {
			gradientDrawable.setColor(Color.parseColor("#ccea6969"));
		} else {
			gradientDrawable.setColor(Color.parseColor("#cccc3333"));
		}
		addAsk.setVisibility(View.VISIBLE);
		addAsk.setOnClickListener(this);
	}

	public void animateAddAskView() {
		// Returns early when the fragment is detached or when onShowView has not yet found the
		// button.
		if (getActivity() == null) {
			return;
		}

		if (addAsk == null) {
			return;
		}
		// 如果展示过一次之后直接在左边显示item上的icon
		if (haveShownAddAskView) {
			if (!isAnimate) {
				// Posting waits until layout, since title.getWidth() returns 0 before the view is
				// measured.
				addAsk.post(new Runnable() {
					@Override
					public void run() {
						// For example, a 120px title with 10dp at density 2 (20px) moves the
						// button to x = -140.
						addAsk.setX(-(title.getWidth() + DeviceParameter.dip2px(getActivity(), 10)));
						icon.setText("提问");
					}
				});
			}
			return;
		}

		haveShownAddAskView = true;
		isAnimate = true;
		// The animation starts 5000 ms after this call. The flags are set beforehand, so a repeat
		// call in that window does not queue a second animation.
		addAsk.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A view animation changes only where the view is drawn. setFillAfter keeps the
				// moved drawing after the 500 ms run.
				final TranslateAnimation animation = new TranslateAnimation(0,
						-(title.getWidth() + DeviceParameter.dip2px(getActivity(), 10)), 0, 0);
				animation.setDuration(500);
				animation.setFillAfter(true);
				addAsk.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The label is changed only after the slide ends, so the text does not
						// change while the button is moving.
						icon.setText("提问");
					}
				});
			}
		}, 5000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MLog.i("ASK onDestroy");
	};

	@Override
	public void onDestroyView() {
		MLog.i("ASK onDestroyView");
		// The button is hidden before the base teardown, so it does not stay visible after this
		// list's view is gone.
		addAsk.setVisibility(View.GONE);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_ask:
			startActivity(new Intent(getActivity(), AskEditStep1Activity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * The adapter is refreshed first so its rows are redrawn before the list and local styles are
	 * applied.
	 */
	@Override
	public void OnStyleChange() {
		super.OnStyleChange();
		adapter.notifyDataSetChanged();
		setListview();
		changeLocalStyle();
	}

	@Override
	public BaseAdapter configAdapter() {
		return new AskListAdapter(getActivity());
	}

	@Override
	public void getData() {

	}

	@Override
	public void getRefreshData() {

	}

	@Override
	public void getMoreData() {

	}

	@Override
	public void getFileData() {
	}

	@Override
	public BaseListController configRefreshController() {
		return new AskListResultWebController(this);
	}

	@Override
	public BaseListController configFileController() {
		return new AskListResultFileController(this);
	}

	@Override
	public BaseListController configMoreController() {
		return new AskListResultMoreController(this);
	}
}
