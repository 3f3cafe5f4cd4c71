/*
 * Holds one pushed message's id, title, content, type and article link as read-only strings, all
 * filled by Gson from the message.
 */
package com.dalbeto.entry;

/** A push message to notify. */
public class NotificationEntry {
	private String id;
	private String title;
	private String content;
	private String type;
	private String news_link;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getNews_link() {
		return news_link;
	}
}
