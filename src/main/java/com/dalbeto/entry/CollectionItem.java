package com.dalbeto.entry;

/** A collected (favourite) article; collectState "1" marks a removal, offLineIntent the change still to send. */
public class CollectionItem {
	private String news_id;
	private String news_title;
	private String news_redirect_url;
	private String news_type;
	private String time;
	private String collectState;
	private String offLineIntent;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_redirect_url() {
		return news_redirect_url;
	}

	public void setNews_redirect_url(String news_redirect_url) {
		this.news_redirect_url = news_redirect_url;
	}

	public String getNews_type() {
		return news_type;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCollectState() {
		return collectState;
	}

	public void setCollectState(String collectState) {
		this.collectState = collectState;
	}

	public String getOffLineIntent() {
		return offLineIntent;
	}

	public void setOffLineIntent(String offLineIntent) {
		this.offLineIntent = offLineIntent;
	}
}
