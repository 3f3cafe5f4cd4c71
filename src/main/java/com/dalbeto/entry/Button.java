package com.dalbeto.entry;

import java.io.Serializable;

/** A button of a topic's button row. */
public class Button implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String news_link;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getType() {
		return type;
	}
}
