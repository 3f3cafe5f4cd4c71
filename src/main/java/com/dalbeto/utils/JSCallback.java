package com.dalbeto.utils;

/** What a web page reports back through its JS bridge. */
public interface JSCallback {
	void refreshComlete();

	void loadComplete();
}
