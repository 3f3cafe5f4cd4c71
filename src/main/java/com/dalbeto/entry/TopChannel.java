/*
 * Holds one home navigation channel as read-only strings filled by Gson. Its underscored fields
 * are named after the server's keys, and sys_type and link are kept as sent.
 */
package com.dalbeto.entry;

/** A top channel of the home navigation. */
public class TopChannel {
	private String category_id;
	private String name;
	private String alias_name;
	private String sys_type;
	private String link;

	public String getCategory_id() {
		return category_id;
	}

	public String getName() {
		return name;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public String getSys_type() {
		return sys_type;
	}

	public String getLink() {
		return link;
	}
}
