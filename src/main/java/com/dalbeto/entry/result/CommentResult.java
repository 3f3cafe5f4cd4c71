package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CommentData;

/** Answer holding a page of comments. */
public class CommentResult extends BaseResult<CommentData> {
}
