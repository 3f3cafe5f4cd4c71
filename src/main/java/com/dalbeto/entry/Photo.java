/*
 * Holds a device picture's file path, set and read directly.
 */
package com.dalbeto.entry;

/** A picture chosen on the device. */
public class Photo {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
