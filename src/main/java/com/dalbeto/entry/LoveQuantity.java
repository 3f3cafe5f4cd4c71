/*
 * Carries the total count of help requests, while list holds only the GroupData items of the page
 * that was fetched.
 */
package com.dalbeto.entry;

import java.util.ArrayList;

/** My help requests: their total and the items of a page. */
public class LoveQuantity {
	private int total;
	private ArrayList<GroupData> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<GroupData> getList() {
		return list;
	}
}
