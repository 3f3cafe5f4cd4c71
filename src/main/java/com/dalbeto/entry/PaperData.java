/*
 * Holds one newspaper day, parsed from the answer's data member by HttpParseUtils.parsePaperData,
 * with each page shaped as a NewsGroup.
 */
package com.dalbeto.entry;

import java.util.ArrayList;

/** One day's newspaper: its date and pages. */
public class PaperData {
	private String date;
	private ArrayList<NewsGroup> pages;

	public String getDate() {
		return date;
	}

	public ArrayList<NewsGroup> getPages() {
		return pages;
	}
}
