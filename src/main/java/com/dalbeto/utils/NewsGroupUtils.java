/*
 * Builds a collection record from a news entry by copying its id, title, link and type and
 * stamping it with the current time.
 */
package com.dalbeto.utils;

import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.GroupData;

/** Conversions of news entries. */
public class NewsGroupUtils {

	/** The collection entry of a news item; null without an item or id. */
	public static CollectionItem GroupDataToCollectItem(GroupData data) {
		if (data == null || CheckUtils.isEmptyStr(data.getId())) {
			return null;
		}
		CollectionItem item = new CollectionItem();
		item.setNews_id(data.getId());
		// Uses the short title whenever CheckUtils.isNoEmptyStr rejects the full title.
		item.setNews_title(CheckUtils.isNoEmptyStr(data.getTitle()) ? data.getTitle() : data.getShort_title());
		item.setNews_redirect_url(data.getNews_link());
		item.setNews_type(data.getType());
		// The stamp is epoch milliseconds written as a decimal string.
		item.setTime(String.valueOf(System.currentTimeMillis()));
		return item;
	}
}
