package com.dalbeto.entry;

/** Answer of a like: result plus the article's new like count. */
public class Result2 {
	private int errorCode;
	private String errorMsg;
	private String likes_count;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getLikes_count() {
		return likes_count;
	}
}
