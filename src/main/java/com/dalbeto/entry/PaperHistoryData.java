package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** Dates of the newspapers that can be read. */
public class PaperHistoryData implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<String> dates;

	public ArrayList<String> getDates() {
		return dates;
	}
}
