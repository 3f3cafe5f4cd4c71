/*
 * Holds one of my comments as read-only fields filled by Gson, with the underscored field named
 * after its server key.
 */
package com.dalbeto.entry;

/** One of my comments with the article it belongs to. */
public class MyComment {
	private String id;
	private String article_title;
	private String content;

	public String getId() {
		return id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public String getContent() {
		return content;
	}
}
