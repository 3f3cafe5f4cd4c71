package com.dalbeto.entry;

/** Start cover from views/coverpages: the image to show and where a tap leads. */
public class Cover {
	private String image;
	private String link;

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}
}
