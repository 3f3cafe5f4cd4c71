package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CommentData;

/** Answer holding a page of comments. */
public class CommentResult extends BaseResult<CommentData> {
	private static final long serialVersionUID = 1L;
}
