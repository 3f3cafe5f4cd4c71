/*
 * Cleans advert entries out of news group lists in place, before the lists are shown.
 * deleNewsGroupsInvalidAd walks the groups and keeps the items isInvalidAd accepts. A group is
 * dropped only when filtering emptied it.
 */
package com.dalbeto.manager;

import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.CheckUtils;

import java.util.ArrayList;
import java.util.Iterator;

/** Adverts in the news lists: drops empty slots and adverts without picture and link. */
public class ADManager {
	/** Whether advert views still count for the first channel (cleared once channel "3" shows). */
	public static boolean IsStatisticFirstChannel = true;

	private static ADManager instance;

	public static synchronized ADManager getInstance() {
		if (instance == null) {
			instance = new ADManager();
		}
		return instance;
	}

	/** Removes invalid adverts from the groups, and groups left without items. */
	public void deleNewsGroupsInvalidAd(ArrayList<NewsGroup> newsGroups) {
		// An Iterator is used so groups can be removed during the walk without a
		// ConcurrentModificationException.
		Iterator<NewsGroup> it = newsGroups.iterator();
		while (it.hasNext()) {
			NewsGroup group = it.next();
			if (group.getGroup_data() == null) {
				continue;
			}
			ArrayList<GroupData> kept = new ArrayList<GroupData>();
			for (GroupData data : group.getGroup_data()) {
				if (!isInvalidAd(data)) {
					kept.add(data);
				}
			}
			// A group is touched only when something was filtered out: [news, empty advert]
			// becomes [news], [empty advert] removes the group, and a group whose list was already
			// empty stays.
			if (kept.size() < group.getGroup_data().size()) {
				if (kept.isEmpty()) {
					it.remove();
				} else {
					group.setGroup_data(kept);
				}
			}
		}
	}

	private boolean isInvalidAd(GroupData data) {
		String viewType = data.getView_type();
		// Items whose view type does not start with advert_ are never filtered.
		if (viewType == null || !viewType.startsWith("advert_")) {
			return false;
		}
		// TYPE_ADVERT_0 is always dropped, and other adverts are dropped only when they have
		// neither a picture nor a link.
		return NewsSingleItemAdapter.TYPE_ADVERT_0.equals(viewType)
				|| (CheckUtils.isEmptyList(data.getImage()) && CheckUtils.isEmptyStr(data.getNews_link()));
	}
}
