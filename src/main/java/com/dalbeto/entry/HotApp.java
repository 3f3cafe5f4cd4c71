package com.dalbeto.entry;

import java.io.Serializable;

/** A recommended app. */
public class HotApp implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String image;
	private String url;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
