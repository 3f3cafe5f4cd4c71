package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.entry.NewsGroup;

/** 本地焦点图: the focus pictures of a channel page that has no pull-to-refresh list. */
public class BaseTypeFocusLocalTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context, BaseFragment fragment) {
		return BaseTypeFocusImgTemplate.getFocusView(convertView, newsGroup, inflater, context).mRoot;
	}
}
