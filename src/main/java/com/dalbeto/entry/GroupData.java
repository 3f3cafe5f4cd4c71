package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** One news item of a group (article, audio, live, topic, ad ...). */
public class GroupData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String short_title;
	private String type;
	private String view_type;
	private String news_link;
	private String news_datetime;
	private String comment_count;
	private String likes_count;
	private String tags;
	private ArrayList<String> image;
	private ArrayList<GroupData> medias;
	private String medias_times;
	private String audio_link;
	private String authors;
	private String start_date;
	private String content;
	private String year;
	private String copyfrom;
	private String description;
	private String show_title;
	private ArrayList<String> subjectTags;
	private ArrayList<Button> buttons;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getView_type() {
		return view_type;
	}

	public String getNews_link() {
		return news_link;
	}

	public void setNews_link(String news_link) {
		this.news_link = news_link;
	}

	public String getNews_datetime() {
		return news_datetime;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}

	public String getTags() {
		return tags;
	}

	public ArrayList<String> getImage() {
		return image;
	}

	public ArrayList<GroupData> getMedias() {
		return medias;
	}

	public String getMedias_times() {
		return medias_times;
	}

	public String getAudio_link() {
		return audio_link;
	}

	public String getAuthors() {
		return authors;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getContent() {
		return content;
	}

	public String getYear() {
		return year;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public String getDescription() {
		return description;
	}

	public String getShow_title() {
		return show_title;
	}

	public ArrayList<String> getSubjectTags() {
		return subjectTags;
	}

	public ArrayList<Button> getButtons() {
		return buttons;
	}
}
