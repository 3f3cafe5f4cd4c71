package com.dalbeto.utils;

import java.util.List;

/** Helpers for entry ids. */
public class EnityUtils {

	/** The ids joined by commas, as the counts request sends them. */
	public static String getArticleIds(List<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(id);
		}
		return sb.toString();
	}
}
