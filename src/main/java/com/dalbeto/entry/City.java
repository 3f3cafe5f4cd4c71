package com.dalbeto.entry;

/** A local city: its id (the local channel's category) and its index letter. */
public class City {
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
