/*
 * Keeps the red dots on MyActivity in step with the unread counts held by MessageDataUtils. Each
 * setXxxCount call first passes its count to dispelMessageData for that message kind and then
 * redraws. setData only touches the screen when UIManager currently returns a MyActivity. Counts
 * can therefore change while that page is absent and appear the next time setData runs.
 */
package com.dalbeto.daily.ui;

import android.app.Activity;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.manager.UIManager;
import com.dalbeto.manager.message.MessageDBManager;
import com.dalbeto.manager.message.MessageDataUtils;

/**
 * 我的页面的消息红点(评论、问一问、订阅), 数值来自 MessageDataUtils
 */
public class DotUIManager {
	/**
	 * Created on the first getInStance call and reused afterwards.
	 */
	private static DotUIManager instance;

	public static DotUIManager getInStance() {
		if (instance == null) {
			instance = new DotUIManager();
		}
		return instance;
	}

	public void setCommentCount(int count) {
		setCount(MessageDBManager.MSG_COMMENT, count);
	}

	public void setAskCount(int count) {
		setCount(MessageDBManager.MSG_ASK, count);
	}

	public void setGovsubCount(int count) {
		setCount(MessageDBManager.MSG_SUB, count);
	}

	private void setCount(String name, int count) {
		// The count is passed to dispelMessageData as given; the redraw then reads back whatever
		// MessageDataUtils reports.
		MessageDataUtils.getInstance().dispelMessageData(name, count);
		setData();
	}

	/** 页面上的各项都已读时, 清除总数(本地与服务器) */
	public void setMyAllCountGone() {
		MessageDataUtils utils = MessageDataUtils.getInstance();
		int left = utils.getMessageDisplay(MessageDBManager.MSG_COMMENT)
				+ utils.getMessageDisplay(MessageDBManager.MSG_ASK)
				+ utils.getMessageDisplay(MessageDBManager.MSG_SUB);
		// Example: comment 0, ask 2, sub 0 gives left 2, so the total is kept; only when all three
		// report 0 are MSG_ALL and the overall count dispelled.
		if (left == 0) {
			utils.dispelMessageData(MessageDBManager.MSG_ALL);
			utils.dispelAllCount();
		}
	}

	/** 按当前数值显示或隐藏我的页面上的红点 */
	public void setData() {
		Activity my = UIManager.getInstance().getUI(MyActivity.class);
		if (my == null) {
			return;
		}
		MessageDataUtils utils = MessageDataUtils.getInstance();
		showDot(my, R.id.comment_dot, utils.getMessageDisplay(MessageDBManager.MSG_COMMENT));
		showDot(my, R.id.ask_dot, utils.getMessageDisplay(MessageDBManager.MSG_ASK));
		showDot(my, R.id.govsub_dot, utils.getMessageDisplay(MessageDBManager.MSG_SUB));
	}

	private void showDot(Activity activity, int id, int count) {
		View dot = activity.findViewById(id);
		if (dot != null) {
			// Any positive count shows the dot; zero or a negative count hides it with GONE, so it
			// takes no space.
			dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
