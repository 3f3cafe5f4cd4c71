package com.dalbeto.entry;

import java.io.Serializable;

/** One field of a flexible form (survey); value is the user's input (text or a List of Photo). */
public class FlexibleFormItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String title;
	private String style;
	private Object value;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getStyle() {
		return style;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getStringValue() {
		return value == null ? "" : value.toString();
	}
}
