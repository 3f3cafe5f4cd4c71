package com.dalbeto.entry;

import java.io.Serializable;

/** An ask question (问一问) with its state and follow time. */
public class Question implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String time;
	private String count;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getCount() {
		return count;
	}
}
