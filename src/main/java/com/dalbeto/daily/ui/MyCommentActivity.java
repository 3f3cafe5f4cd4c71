/*
 * Shows the user's comments from the server and lets each one be deleted. onCreate loads page 0 on
 * a background task and swaps in the result. delete sends a set with one id to the server and
 * removes the comment locally only when the result has error code 0. CommentAdapter reads
 * mComments directly, so every change is followed by notifyDataSetChanged.
 */
package com.dalbeto.daily.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.entry.MyComment;
import com.dalbeto.entry.Result;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.StyleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 我的评论: 从服务器取得的评论列表, 每条可删除
 */
public class MyCommentActivity extends MyListActivity {
	/**
	 * Starts empty so the adapter has a list before the load returns; a successful load replaces
	 * it.
	 */
	private List<MyComment> mComments = new ArrayList<MyComment>();
	private CommentAdapter mAdapter = new CommentAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = initList(R.string.my_comments_title, R.string.my_comments_empty);
		list.setAdapter(mAdapter);
		showProgress();
		new AsyncTask<Void, Void, List<MyComment>>() {
			@Override
			protected List<MyComment> doInBackground(Void... params) {
				// Only page 0 is requested.
				return new HttpRequestUtils().getMyCommentData(0);
			}

			@Override
			protected void onPostExecute(List<MyComment> comments) {
				hideProgress();
				// A null result leaves the empty list and its empty text, with no error shown.
				if (comments != null) {
					mComments = comments;
					mAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	private void delete(final MyComment comment) {
		showProgress();
		new AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... params) {
				// A set holding just this comment's id, since delMyComments takes a set of ids.
				HashSet<String> ids = new HashSet<String>();
				ids.add(comment.getId());
				return new HttpRequestUtils().delMyComments(ids);
			}

			@Override
			protected void onPostExecute(Result result) {
				hideProgress();
				// A null result or any non-zero error code counts as failure, and the row stays.
				if (result != null && result.getErrorCode() == 0) {
					// Removes the same object the tapped row was bound to.
					mComments.remove(comment);
					mAdapter.notifyDataSetChanged();
				} else {
					toast(getString(R.string.my_delete_fail));
				}
			}
		}.execute();
	}

	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public MyComment getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and the delete listener are set again; a reused
			// view then shows and deletes its current comment, not the one it was built for.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.mycomment_item, parent, false);
			final MyComment comment = getItem(position);
			TextView content = (TextView) view.findViewById(R.id.mycomment_content);
			content.setText(comment.getContent());
			StyleManager.getInstance().setItemTitleTextColor(content);
			((TextView) view.findViewById(R.id.mycomment_title)).setText(comment.getArticle_title());
			view.findViewById(R.id.mycomment_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(comment);
				}
			});
			return view;
		}
	}
}
