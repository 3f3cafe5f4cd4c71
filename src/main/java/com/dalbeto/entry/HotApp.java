/*
 * Holds one hot app's name, filled by Gson; Serializable so a Recommend carrying it can be
 * serialized.
 */
package com.dalbeto.entry;

import java.io.Serializable;

/** A recommended app. */
public class HotApp implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
