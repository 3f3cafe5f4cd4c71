package com.dalbeto.entry;

import java.io.Serializable;

/** A picture chosen on the device. */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
