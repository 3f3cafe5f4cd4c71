/*
 * Feeds an ExpandableListView from two lists: hot messages in mTopList are shown first, then mList
 * with the newest message at index 0. Each message is a group and its replies are its children.
 * Polling results go through addNewList, which skips known ids and moves the since-id forward,
 * while addMoreList appends older pages at the end. Every notifyDataSetChanged also hands the
 * group count to the ExpandCallBack.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.entry.CommentBlock;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.live.LiveDataUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 直播间消息列表：每条消息一组，其引用回复为子项。置顶（热门）列表在前，最新消息列表在后（新的在上）。
 */
public class LiveInterviewAdapter extends BaseExpandableListAdapter {

	/**
	 * Told the new group count after each notifyDataSetChanged.
	 */
	public interface ExpandCallBack {
		void expand(int count);
	}

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Hot messages; they take group positions 0 to size minus one.
	 */
	private ArrayList<CommentBlock> mTopList = new ArrayList<CommentBlock>();
	/**
	 * Non-hot messages, newest first; a message's group position is the mTopList size plus its
	 * index here.
	 */
	private ArrayList<CommentBlock> mList = new ArrayList<CommentBlock>();
	private ExpandCallBack mCallBack;

	public LiveInterviewAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setCallBack(ExpandCallBack callBack) {
		mCallBack = callBack;
	}

	public ArrayList<CommentBlock> getList() {
		return mList;
	}

	/** 轮询到的新消息：热门的进置顶列表，其余按原顺序加在最上面；已有的 id 跳过 */
	public void addNewList(List<CommentBlock> list) {
		// Ids from both lists are gathered, so a message already shown in either list is not added
		// again.
		Set<String> ids = new HashSet<String>();
		for (CommentBlock block : mTopList) {
			ids.add(block.getId());
		}
		for (CommentBlock block : mList) {
			ids.add(block.getId());
		}
		ArrayList<CommentBlock> news = new ArrayList<CommentBlock>();
		for (CommentBlock block : list) {
			// add returns false for an id already seen, which also drops repeats within the
			// incoming list.
			if (ids.add(block.getId())) {
				if (block.isHot()) {
					mTopList.add(block);
				} else {
					news.add(block);
				}
			}
		}
		// New non-hot messages keep their incoming order at the top: mList [c, b] with new [e, d]
		// gives [e, d, c, b].
		mList.addAll(0, news);
		// The since-id is read after the insert, so it is whatever id is now at index 0; with no
		// new non-hot messages it does not change.
		LiveDataUtils.setSinceId(getSinceId());
		notifyDataSetChanged();
	}

	/** 加载更多：更早的消息接在后面 */
	public void addMoreList(List<CommentBlock> list) {
		// Appended with no id check, unlike addNewList.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void setHotList(List<CommentBlock> list) {
		mTopList.clear();
		for (CommentBlock block : list) {
			// Marks every block hot, matching the hot blocks that arrive through addNewList.
			block.setHot(true);
			mTopList.add(block);
		}
		notifyDataSetChanged();
	}

	public void cleanTopList() {
		mTopList.clear();
		notifyDataSetChanged();
	}

	public void cleanList() {
		mTopList.clear();
		// Does not call notifyDataSetChanged, so the view and the callback update only on the next
		// change.
		mList.clear();
	}

	/** 最新一条的 id（取更新的消息用） */
	public String getSinceId() {
		// An empty string when there are no messages yet.
		return mList.isEmpty() ? "" : mList.get(0).getId();
	}

	/** 最早一条的 id（加载更多用） */
	public String getMaxId() {
		return mList.isEmpty() ? "" : mList.get(mList.size() - 1).getId();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after the base notify with the new count, for example 7 for 2 hot messages and 5
		// others.
		if (mCallBack != null) {
			mCallBack.expand(getGroupCount());
		}
	}

	@Override
	public int getGroupCount() {
		return mTopList.size() + mList.size();
	}

	@Override
	public CommentBlock getGroup(int groupPosition) {
		int top = mTopList.size();
		// Positions below the top-list size map into mTopList and the rest shift down: with 2 hot
		// items, position 4 is mList index 2.
		return groupPosition < top ? mTopList.get(groupPosition) : mList.get(groupPosition - top);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<CommentBlock> replies = getGroup(groupPosition).getReplies();
		// A null reply list counts as no children, so getChild is never asked for one.
		return replies == null ? 0 : replies.size();
	}

	@Override
	public CommentBlock getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getReplies().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and positions shift when messages are inserted at the top, so they
		// are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.live_comment_item, parent, false);
			holder = new GroupHolder();
			holder.mSection = (TextView) convertView.findViewById(R.id.live_item_section);
			holder.mName = (TextView) convertView.findViewById(R.id.live_item_name);
			holder.mRole = (TextView) convertView.findViewById(R.id.live_item_role);
			holder.mTime = (TextView) convertView.findViewById(R.id.live_item_time);
			holder.mContent = (TextView) convertView.findViewById(R.id.live_item_content);
			holder.mImg = (ImageView) convertView.findViewById(R.id.live_item_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		CommentBlock block = getGroup(groupPosition);
		int top = mTopList.size();
		// The top label shows above the first hot message and the newest label above the first
		// item of mList; with no hot messages neither label appears.
		if (groupPosition == 0 && top > 0) {
			holder.mSection.setText(R.string.live_top_label);
			holder.mSection.setVisibility(View.VISIBLE);
		} else if (groupPosition == top && top > 0) {
			holder.mSection.setText(R.string.live_new_label);
			holder.mSection.setVisibility(View.VISIBLE);
		} else {
			holder.mSection.setVisibility(View.GONE);
		}
		holder.mName.setText(block.getUser_name());
		holder.mRole.setText(getRoleName(block.getRole()));
		if (block.getTime() > 0) {
			LiveDataUtils.setFormatTime(holder.mTime, block.getTime());
		} else {
			// rank rows carry no time
			holder.mTime.setVisibility(View.GONE);
		}
		holder.mContent.setText(block.getContent());
		StyleManager.getInstance().setItemTitleTextColor(holder.mName);
		StyleManager.getInstance().setItemTitleTextColor(holder.mContent);
		// Messages pass false as the last argument here, while replies in getChildView pass true.
		LiveDataUtils.setImage(mContext, holder.mImg, block.getImage(), block.getRatio(), false);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.live_reply_item, parent, false);
			holder = new ChildHolder();
			holder.mContent = (TextView) convertView.findViewById(R.id.live_reply_content);
			holder.mImg = (ImageView) convertView.findViewById(R.id.live_reply_img);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		CommentBlock reply = getChild(groupPosition, childPosition);
		// A reply shows as one formatted line made of the user name and the content.
		holder.mContent.setText(mContext.getString(R.string.live_reply_format, reply.getUser_name(), reply.getContent()));
		StyleManager.getInstance().setItemDividBackground(convertView);
		LiveDataUtils.setImage(mContext, holder.mImg, reply.getImage(), reply.getRatio(), true);
		return convertView;
	}

	private String getRoleName(String role) {
		if (LiveDataUtils.HOST.equals(role)) {
			return mContext.getString(R.string.live_role_host);
		} else if (LiveDataUtils.ADMIN.equals(role)) {
			return mContext.getString(R.string.live_role_admin);
		} else if (LiveDataUtils.GUEST.equals(role)) {
			return mContext.getString(R.string.live_role_guest);
		}
		// Roles other than the three known ones show no text.
		return "";
	}

	static class GroupHolder {
		TextView mSection, mName, mRole, mTime, mContent;
		ImageView mImg;
	}

	static class ChildHolder {
		TextView mContent;
		ImageView mImg;
	}
}
