package com.dalbeto.utils;

import com.dalbeto.entry.GroupData;
import com.dd.music.entry.Music;

/** Turns list items into tracks for DDAudioManager. */
public class AudioUtils {

	/** A track is known by its audio address, the same value search rows compare with. */
	public static Music getMusic(GroupData groupData) {
		Music music = new Music();
		music.setId(groupData.getAudio_link());
		music.setUrl(groupData.getAudio_link());
		music.setTitle(CheckUtils.isNoEmptyStr(groupData.getShort_title()) ? groupData.getShort_title()
				: groupData.getTitle());
		return music;
	}
}
