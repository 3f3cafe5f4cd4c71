/*
 * Builds the local focus row with the same holder and pager code as the picture focus row, so each
 * can recycle the other's views.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.entry.NewsGroup;

/** 本地焦点图: the local channel's focus pictures, drawn like the focus row. */
public class BaseTypeFocusLocalTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context, BaseFragment fragment) {
		return BaseTypeFocusImgTemplate.getFocusView(convertView, newsGroup, inflater, context).mRoot;
	}
}
