/*
 * Binds a horizontal strip row. AdapterUtils.showGroupItems inflates one item per group entry, and
 * the group's audio entries that have a link are gathered so that shaking the given sensor plays
 * one of them. Each shake asks the shared player which track is current and plays the entry after
 * it, wrapping round.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.daily.sensor.AccelerateSensor;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.CheckUtils;
import com.dd.music.audio.DDAudioManager;

import java.util.ArrayList;
import java.util.List;

/** 横向滚动(group style 3): items in a horizontal strip; a shake plays its next audio item. */
public class BaseTypeGroup3Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context, AccelerateSensor sensor, BaseListFragment fragment) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_group3);
		AdapterUtils.showGroupItems(holder, newsGroup, inflater, context,
				R.layout.template_base_type_group3_item);
		final List<GroupData> audios = new ArrayList<GroupData>();
		if (newsGroup != null && newsGroup.getGroup_data() != null) {
			for (GroupData data : newsGroup.getGroup_data()) {
				if ("audio".equals(data.getType()) && CheckUtils.isNoEmptyStr(data.getAudio_link())) {
					audios.add(data);
				}
			}
		}
		// Without a sensor, or without any playable audio entry, no shake listener is set here.
		if (sensor != null && !audios.isEmpty()) {
			sensor.setOnShakeListener(new AccelerateSensor.OnShakeListener() {
				@Override
				public void onShake() {
					AdapterUtils.playAudio(audios.get(nextAudio(audios)));
				}
			});
		}
		return holder.mRoot;
	}

	private static int nextAudio(List<GroupData> audios) {
		// For example, with links A, B, C and C current, index 2 gives (2+1)%3 = 0, so A plays. If
		// nothing matches, including when nothing is current, the first entry plays.
		String current = DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId();
		for (int i = 0; i < audios.size(); i++) {
			if (audios.get(i).getAudio_link().equals(current)) {
				return (i + 1) % audios.size();
			}
		}
		return 0;
	}
}
