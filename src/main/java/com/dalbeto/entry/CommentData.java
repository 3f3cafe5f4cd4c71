package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of comments (article comments or live messages). */
public class CommentData implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<CommentBlock> comments;

	public ArrayList<CommentBlock> getComments() {
		return comments;
	}
}
