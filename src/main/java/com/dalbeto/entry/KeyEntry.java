/*
 * Holds the keyword and listen flag as plain mutable strings, so the caller fills them in with
 * setters before sending a search.
 */
package com.dalbeto.entry;

/** A search request: keyword and whether to search audio (listen "1"). */
public class KeyEntry {
	private String keyword;
	private String listen;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getListen() {
		return listen;
	}

	public void setListen(String listen) {
		this.listen = listen;
	}
}
