package com.dalbeto.entry;

import java.io.Serializable;

/** A local city: its id (the local channel's category) and its index letter. */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String letter;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLetter() {
		return letter;
	}
}
