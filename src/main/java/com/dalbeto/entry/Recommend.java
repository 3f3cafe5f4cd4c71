/*
 * Holds a recommendation page's name, address and hot apps, filled by Gson. It is Serializable, so
 * its HotApp items must be Serializable too, or serializing the list fails.
 */
package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** Recommendation page: its address and the hot apps. */
public class Recommend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String recommend_url;
	private ArrayList<HotApp> hotApp;

	public String getName() {
		return name;
	}

	public String getRecommend_url() {
		return recommend_url;
	}

	public ArrayList<HotApp> getHotApp() {
		return hotApp;
	}
}
