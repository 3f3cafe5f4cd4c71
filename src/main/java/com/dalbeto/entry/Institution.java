package com.dalbeto.entry;

import java.io.Serializable;

/** An institution (or a category of institutions) with its list address and rank count. */
public class Institution implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String image;
	private String url;
	private String description;
	private String count;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public String getCount() {
		return count;
	}
}
