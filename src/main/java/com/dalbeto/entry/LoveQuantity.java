package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** My help requests: their total and the items of a page. */
public class LoveQuantity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<GroupData> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<GroupData> getList() {
		return list;
	}
}
