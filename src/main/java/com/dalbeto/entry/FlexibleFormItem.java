package com.dalbeto.entry;

/** One field of a flexible form; value is the input (text or a List of Photo). */
public class FlexibleFormItem {
	private String name;
	private String style;
	private Object value;

	public String getName() {
		return name;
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
