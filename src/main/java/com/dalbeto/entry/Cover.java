package com.dalbeto.entry;

import java.io.Serializable;

/** Start cover from views/coverpages: the image to show and where a tap leads. */
public class Cover implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;
	private String link;

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}
}
