package com.dalbeto.entry;

import java.io.Serializable;

/** One of my comments with the article it belongs to. */
public class MyComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String articleid;
	private String article_title;
	private String news_link;
	private String type;
	private String content;
	private String time;

	public String getId() {
		return id;
	}

	public String getArticleid() {
		return articleid;
	}

	public String getArticle_title() {
		return article_title;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
