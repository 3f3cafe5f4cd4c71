/*
 * Holds only the institution id, read through NewsGroupResult.getOrg after a news list is parsed.
 */
package com.dalbeto.entry;

import java.io.Serializable;

/** The institution a news list belongs to. */
public class Org implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}
}
