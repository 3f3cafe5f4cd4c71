/*
 * Holds one institution's id, name, list address and description, filled by Gson from the server's
 * keys, and serves as the item type of the institution answers.
 */
package com.dalbeto.entry;

/** An institution (or a category of institutions) with its list address and rank count. */
public class Institution {
	private String id;
	private String name;
	private String url;
	private String description;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}
}
