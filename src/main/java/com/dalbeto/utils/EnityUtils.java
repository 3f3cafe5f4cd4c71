package com.dalbeto.utils;

import android.text.TextUtils;

import java.util.List;

/** Helpers for entry ids. */
public class EnityUtils {

	public static String getArticleIds(List<String> ids) {
		return TextUtils.join(",", ids);
	}
}
