package com.dalbeto.manager.comment;

import com.dalbeto.entry.MyComment;

import java.util.ArrayList;
import java.util.List;

/** My comments as last read from the server. */
public class MyCommentManager {
	private static MyCommentManager instance;
	private final List<MyComment> mComments = new ArrayList<MyComment>();

	public static synchronized MyCommentManager getInstance() {
		if (instance == null) {
			instance = new MyCommentManager();
		}
		return instance;
	}

	public synchronized void init(List<MyComment> comments) {
		mComments.clear();
		if (comments != null) {
			mComments.addAll(comments);
		}
	}

	public synchronized List<MyComment> getMyComments() {
		return new ArrayList<MyComment>(mComments);
	}
}
