/*
 * Describes one group of a news or newspaper list as Gson fills it from the server. Its fields
 * keep the server's underscored key names, so renaming one breaks parsing. The setters let code
 * rebuild or change a group after parsing, while showNum can only be read.
 */
package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** A group of a news list: style and codes decide the template, group_data holds the items. */
public class NewsGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String group_code;
	private String group_card_code;
	private String group_data_type;
	private String group_style;
	private String group_head;
	private String group_tail;
	private int showNum;
	/**
	 * ADManager.deleNewsGroupsInvalidAd replaces this list through setGroup_data when it filters
	 * adverts out, so code holding the old list keeps the unfiltered items; null means the group
	 * has no items and is left alone there.
	 */
	private ArrayList<GroupData> group_data;

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}

	public String getGroup_card_code() {
		return group_card_code;
	}

	public void setGroup_card_code(String group_card_code) {
		this.group_card_code = group_card_code;
	}

	public String getGroup_data_type() {
		return group_data_type;
	}

	public void setGroup_data_type(String group_data_type) {
		this.group_data_type = group_data_type;
	}

	public String getGroup_style() {
		return group_style;
	}

	public void setGroup_style(String group_style) {
		this.group_style = group_style;
	}

	public String getGroup_head() {
		return group_head;
	}

	public void setGroup_head(String group_head) {
		this.group_head = group_head;
	}

	public String getGroup_tail() {
		return group_tail;
	}

	public void setGroup_tail(String group_tail) {
		this.group_tail = group_tail;
	}

	public int getShowNum() {
		return showNum;
	}

	public ArrayList<GroupData> getGroup_data() {
		return group_data;
	}

	public void setGroup_data(ArrayList<GroupData> group_data) {
		this.group_data = group_data;
	}
}
