/*
 * Item type of the question lists in AskQuestionRankResult and AskManager.getMyQuestion.
 */
package com.dalbeto.entry;

/** An ask question (问一问). */
public class Question {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
