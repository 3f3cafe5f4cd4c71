/*
 * Carries one subscription to or from sub/sync. NetTask3 sends it with TAG_SUBSCRIBE, and
 * setIs_del changes the flag on an existing object before it is sent.
 */
package com.dalbeto.entry;

/** A subscribed institution; is_del "1" asks to remove it. */
public class Subscription {
	private String org_id;
	private String org_name;
	private String time;
	private String is_del;

	public String getOrg_id() {
		return org_id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public String getTime() {
		return time;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	/**
	 * Fields are set only here and through setIs_del, so apart from is_del a subscription is fixed
	 * at construction.
	 */
	public Subscription(String org_id, String org_name, String org_image, String time, String is_del) {
		this.org_id = org_id;
		this.org_name = org_name;
		this.time = time;
		this.is_del = is_del;
	}
}
