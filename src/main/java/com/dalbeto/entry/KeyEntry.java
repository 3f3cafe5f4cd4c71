package com.dalbeto.entry;

import java.io.Serializable;

/** A search request: keyword and whether to search audio (listen "1"). */
public class KeyEntry implements Serializable {
	private static final long serialVersionUID = 1L;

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
