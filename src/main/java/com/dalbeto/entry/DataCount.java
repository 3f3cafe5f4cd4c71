package com.dalbeto.entry;

import java.io.Serializable;

/** Live counts of one item; id is articleId_type. */
public class DataCount implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TYPE_LIKE = "likes_count";

	private String id;
	private String likes_count;
	private String comment_count;
	private String read_count;

	public String getId() {
		return id;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getRead_count() {
		return read_count;
	}
}
