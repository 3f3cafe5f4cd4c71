package com.dalbeto.entry;

import java.io.Serializable;
import java.util.ArrayList;

/** One comment or live message with the replies that quote it. */
public class CommentBlock implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String user_name;
	private String role;
	private String image;
	private float ratio;
	private long time;
	private ArrayList<CommentBlock> replies;
	private boolean hot;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getRole() {
		return role;
	}

	public String getImage() {
		return image;
	}

	public float getRatio() {
		return ratio;
	}

	public long getTime() {
		return time;
	}

	public ArrayList<CommentBlock> getReplies() {
		return replies;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
