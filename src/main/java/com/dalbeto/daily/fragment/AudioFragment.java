/*
 * Audio-group list screen built on BaseListFragment. It supplies the three AudioGroup controllers
 * and attaches an AccelerateSensor to the NewsSingleItemAdapter. The sensor is registered while
 * the fragment is resumed and unregistered on pause. On resume it also refreshes an
 * AudioPlayerView, which has to be handed in through setPlayerView.
 */
package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.controller.AudioGroupResultFileController;
import com.dalbeto.daily.controller.AudioGroupResultMoreController;
import com.dalbeto.daily.controller.AudioGroupResultWebController;
import com.dalbeto.daily.controller.BaseListController;
import com.dalbeto.daily.sensor.AccelerateSensor;
import com.dalbeto.daily.widget.AudioPlayerView;

public class AudioFragment extends BaseListFragment {

	/**
	 * Created in onCreateView, which the fragment lifecycle runs before onResume and onPause use
	 * it.
	 */
	AccelerateSensor sersor;
	private AudioPlayerView playerView;
	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class runs first, and the adapter is fetched only after that.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		sersor = new AccelerateSensor(getActivity());
		((NewsSingleItemAdapter) getAdapter()).setAccelerateSenor(sersor);
		return view;
	}

	@Override
	public void getData() {

	}

	@Override
	public void getFileData() {

	}

	@Override
	public void getRefreshData() {
		
	}

	@Override
	public void getMoreData() {
		
	}

	@Override
	public BaseAdapter configAdapter() {
		return null;
		
	}

	@Override
	public BaseListController configFileController() {
		return new AudioGroupResultFileController(this);
	}

	@Override
	public BaseListController configRefreshController() {
		return new AudioGroupResultWebController(this);
	}

	@Override
	public BaseListController configMoreController() {
		return new AudioGroupResultMoreController(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the sensor active only while the
		// fragment is resumed.
		sersor.register();
		refreshPlayerView();
	}

	@Override
	public void onPause() {
		super.onPause();
		sersor.unregister();
	}

	@Override
	public void OnStyleChange() {
		NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) getAdapter();
		// The adapter may be null, so the notify step is skipped in that case and the list and
		// local styles are still updated.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setListview();
		changeLocalStyle();
	}
	
	/**
	 * Until this is called, refreshPlayerView does nothing.
	 */
	public void setPlayerView(AudioPlayerView view) {
		this.playerView = view;
	}
	
	public void refreshPlayerView() {
		if (playerView != null) {
			// When getIgnoreMessage is true the player view is set up again with initMp3View.
			// Otherwise its current state is refreshed.
			if (playerView.getIgnoreMessage()) {
				playerView.initMp3View();
			} else {
				playerView.refreshMp3View();
			}
		}
	}
}
