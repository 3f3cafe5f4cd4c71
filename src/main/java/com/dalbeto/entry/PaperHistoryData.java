/*
 * Parsed from the answer's data member by HttpParseUtils.parsePaperHistoryData, with each date
 * kept as a plain string.
 */
package com.dalbeto.entry;

import java.util.ArrayList;

/** Dates of the newspapers that can be read. */
public class PaperHistoryData {
	private ArrayList<String> dates;

	public ArrayList<String> getDates() {
		return dates;
	}
}
