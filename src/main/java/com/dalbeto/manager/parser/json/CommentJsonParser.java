package com.dalbeto.manager.parser.json;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CommentBlock;
import com.dalbeto.entry.CommentData;
import com.dalbeto.entry.MyComment;
import com.dalbeto.http.HttpParseUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Parses comment answers; comments read for the hot list are marked hot. */
public class CommentJsonParser {

	public BaseResult<CommentData> parserComments(String json, boolean isHot) {
		BaseResult<CommentData> base = HttpParseUtils.getGsonInstance().fromJson(json,
				new TypeToken<BaseResult<CommentData>>() {
				}.getType());
		if (base != null && base.getData() != null && base.getData().getComments() != null) {
			for (CommentBlock block : base.getData().getComments()) {
				block.setHot(isHot);
			}
		}
		return base;
	}

	public BaseResult<CommentBlock> parserCommentDetail(String json, boolean isHot) {
		BaseResult<CommentBlock> base = HttpParseUtils.getGsonInstance().fromJson(json,
				new TypeToken<BaseResult<CommentBlock>>() {
				}.getType());
		if (base != null && base.getData() != null) {
			base.getData().setHot(isHot);
		}
		return base;
	}

	public static BaseResult<ArrayList<MyComment>> parserMyComments(String json) {
		return HttpParseUtils.getGsonInstance().fromJson(json, new TypeToken<BaseResult<ArrayList<MyComment>>>() {
		}.getType());
	}
}
