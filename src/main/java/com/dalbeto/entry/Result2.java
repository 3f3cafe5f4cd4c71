/*
 * Holds the like count, kept as a string exactly as sent.
 */
package com.dalbeto.entry;

/** Answer of a like: the article's new like count. */
public class Result2 {
	private String likes_count;

	public String getLikes_count() {
		return likes_count;
	}
}
