/*
 * Builds and binds a list row for a party-history item from the first GroupData of a NewsGroup,
 * showing year, title, collapsible content and like, share and collect buttons. getView reuses a
 * row only when its tag is this holder type. Otherwise it inflates a new row and, only then,
 * builds the holder's full-text dialog. initBottomView then sets the like and collect look from
 * stored state in the managers. initListener attaches click handlers that close over the current
 * GroupData and holder. The like button's tag holds the bound GroupData so the async like
 * callbacks can tell whether the row still shows that item.
 */
package com.dalbeto.daily.adapter.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.widget.CollapseTextView;
import com.dalbeto.daily.widget.ShareDialog;
import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.DataCount;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.Result;
import com.dalbeto.http.IBindData3;
import com.dalbeto.http.NetCallBack;
import com.dalbeto.http.NetTask3;
import com.dalbeto.manager.CollectManager;
import com.dalbeto.manager.NewsPraiseManager;
import com.dalbeto.manager.PartyManager;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.manager.datacounts.DataCountsUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.NewsGroupUtils;

import java.util.List;

public class BaseTypePartyTemplate {

	/**
	 * Returns the row for one item. When data is null or has no group entries, the reused row
	 * comes back with its previous contents. The dialog is built only when a holder is created, so
	 * a recycled row keeps one dialog for every item it later shows.
	 */
	public static View getView(View convertView, NewsGroup data, LayoutInflater mLayoutInflater, boolean isLastPosition, final Context mContext) {
		BaseTypePartyViewHolder holder;
		if (convertView == null) {
			holder = new BaseTypePartyViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.base_party1_layout, null);
			initView(holder,convertView);
			initPartyDialog(holder,mContext);
		}else {
			Object object = convertView.getTag();
			if (object instanceof BaseTypePartyViewHolder) {
				holder = (BaseTypePartyViewHolder)object;
			}else {
				holder = new BaseTypePartyViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.base_party1_layout, null);
				initView(holder,convertView);
				initPartyDialog(holder,mContext);
			}
		}
		if (data != null) {
			final List<GroupData> groups = data.getGroup_data();
			if (CheckUtils.isNoEmptyList(groups)) {
				GroupData group_data = groups.get(0);
				String short_title = group_data.getShort_title();
				String content = group_data.getContent();
				String year = group_data.getYear();// 年份
				String like_count = group_data.getLikes_count();
				holder.mYear.setText(year);
				holder.mTitle.setText(short_title);
				holder.mContent.setText(content);
				StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
				StyleManager.getInstance().setItemTitleTextColor(holder.mShare);
				// Only a count of exactly "0" shows the word label; any other value is shown as
				// given.
				if ("0".equals(like_count))
					holder.mSupport.setText("赞");
				else
					holder.mSupport.setText(like_count);
				// Bottom styles are reapplied on every bind because a recycled row still carries
				// the previous item's liked and collected look.
				initBottomView(holder,group_data,mContext);
				initListener(group_data,holder,convertView,mContext);
			}
		}
		return convertView;
	}

	private static void initView(BaseTypePartyViewHolder holder, View contertView) {
		holder.mYear = (TextView) contertView.findViewById(R.id.party1_year);
		holder.mTitle = (TextView) contertView.findViewById(R.id.party_title);
		holder.mContent = (CollapseTextView) contertView.findViewById(R.id.party_content);
		holder.mSupport = (TextView) contertView.findViewById(R.id.party_supprot);
		holder.mShare = (TextView) contertView.findViewById(R.id.party_share);
		holder.mCollect = (TextView) contertView.findViewById(R.id.party_collect);
		contertView.setTag(holder);
	}

	/**
	 * One holder lives as long as its row view, so the full-text and share dialogs it caches are
	 * reused by each item bound into that row.
	 */
	static class BaseTypePartyViewHolder {
		Dialog mDialog;
		TextView mYear;
		TextView mTitle;
		CollapseTextView mContent;
		TextView mSupport;
		TextView mShare;
		TextView mCollect;
		TextView mAllContent;// 全文弹窗中的内容
		Button mDialogClose;// 全文弹窗的关闭按钮
		ShareDialog mShareDialog;
	}

	/**
	 * Sends at most one like per item. It returns early for a missing id or type, or when
	 * PartyManager or NewsPraiseManager already records the id as liked.
	 */
	private static void supportParty(final GroupData group, final Context context, final TextView mSupport) {
		if (group == null || CheckUtils.isEmptyStr(group.getId()) || CheckUtils.isEmptyStr(group.getType())){
			return;
		}
		if (PartyManager.getInstance().isPartySupport(group.getId())|| NewsPraiseManager.getInstance().query(group.getId())){
			return;
		}
			PartyManager.getInstance().supportParty(group.getId(), group.getType(), context, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object id, Result r, Object supportAble) {
				// DataCountsUtils gets the count as it was before the increment below.
				DataCountsUtils.getInstance().addCount(group.getId(), group.getLikes_count(), DataCount.TYPE_LIKE, 1);
				// The count is bumped as a string: empty becomes "1" and "5" becomes "6". A
				// non-numeric value makes Integer.valueOf throw NumberFormatException.
				if (CheckUtils.isEmptyStr(group.getLikes_count())) {
					group.setLikes_count("1");
				}else {
					group.setLikes_count(String.valueOf(Integer.valueOf(group.getLikes_count()) + 1));
				}
				// A row recycled for another item while the request ran keeps that item's state.
				if (mSupport.getTag() != group) {
					return;
				}
				mSupport.setTextColor(App.getInstance().getResources().getColor(R.color.default_text_red));
				mSupport.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_supported_icon), null, null, null);
				// Unlike getView, a "0" count here clears the label instead of showing the word
				// label.
				if ("0".equals(group.getLikes_count())){
					mSupport.setText("");
				}else {
					mSupport.setText(group.getLikes_count());
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result r) {
				// On failure the button is still drawn in the liked style, with the count left
				// unchanged because no increment happened.
				if (mSupport.getTag() != group) {
					return;
				}
				mSupport.setTextColor(App.getInstance().getResources().getColor(R.color.default_text_red));
				mSupport.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_supported_icon), null, null, null);
				if ("0".equals(group.getLikes_count())) {
					mSupport.setText("");
				}else {
					mSupport.setText(group.getLikes_count());
				}
			}

			// With no network nothing is changed, so the button keeps its unliked look.
			@Override
			public void onNetworkUnavailable(int type) {

			}

		});
	}

	/**
	 * Runs on every bind. Each anonymous listener captures this call's group and holder and
	 * replaces the one set for the item the row showed before.
	 */
	public static void initListener(final GroupData group,final BaseTypePartyViewHolder holder, View convertView, final Context context){
		if (group==null||holder==null) {
			return;
		}

		// 设置点击事件
		if (convertView!=null) {
			// Tapping anywhere on the row opens the full-text dialog, as the two content listeners
			// below also do. The dialog text is set after show, from the group bound now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击弹出全文弹窗
					if (holder.mDialog != null && !holder.mDialog.isShowing()) {
						holder.mDialog.show();
						holder.mAllContent.setText(group.getContent());
					}
				}
			});
		}
		//点击显示更多
		if (holder.mContent != null) {
			holder.mContent.setShowClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击弹出全文弹窗
					if (holder.mDialog != null && !holder.mDialog.isShowing()) {
						holder.mDialog.show();
						holder.mAllContent.setText(group.getContent());
					}
				}
			});
			
			holder.mContent.setContentClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击弹出全文弹窗
					if (holder.mDialog != null && !holder.mDialog.isShowing()) {
						holder.mDialog.show();
						holder.mAllContent.setText(group.getContent());
					}
				}
			});
		}

		// 全文弹窗关闭按钮的事件
		if (holder.mDialogClose != null) {
			holder.mDialogClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog lives in the holder, so cancelling only hides it and the next tap
					// reopens the same instance.
					if (holder.mDialog != null) {
						holder.mDialog.cancel();
					}
				}
			});
		}

		// 点赞
		if (holder.mSupport != null) {
			// The tag must be set before any like request so the callbacks in supportParty can
			// compare it with their group.
			holder.mSupport.setTag(group);
			holder.mSupport.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					supportParty(group, context,holder.mSupport);
				}
			});
		}

		// 收藏
		if (holder.mCollect != null) {
			// The action is decided at click time from CollectManager, not from the button text.
			// If the item is not yet collected the TAG_COLLECT task runs, otherwise the
			// TAG_UNCOLLECT task runs.
			holder.mCollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null conversion result makes the tap do nothing.
					CollectionItem item = NewsGroupUtils.GroupDataToCollectItem(group);
					if (item != null) {
						if (!isEverCollected(item.getNews_id())) {
							new NetTask3(context, NetTask3.TAG_COLLECT, new IBindData3() {

								@Override
								public void bindData(int flags, Object resultObj) {
									Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
									holder.mCollect.setText("已收藏");
									holder.mCollect.setTextColor(context.getResources().getColor(R.color.default_text_red));
									holder.mCollect.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_collected_icon), null, null, null);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
						} else {
							new NetTask3(context, NetTask3.TAG_UNCOLLECT, new IBindData3() {

								@Override
								public void bindData(int flags, Object resultObj) {
									Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG).show();
									holder.mCollect.setText("收藏");
									StyleManager.getInstance().setItemTitleTextColor(holder.mCollect);
									holder.mCollect.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_uncollected_icon), null, null, null);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
						}
					}
				}
			});
		}

		// 分享
		if (holder.mShare != null) {
			holder.mShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The share dialog is created on the first tap and kept in the holder, then
					// refilled with the current group each time it opens.
					if (holder.mShareDialog == null) {
						holder.mShareDialog = new ShareDialog(context, R.style.share_dialog);
					}
					if (!holder.mShareDialog.isShowing()) {
						if (group != null) {
							holder.mShareDialog.setData(group);
							holder.mShareDialog.show();
						}
					}
				}
			});
		}
	}
	
	/**
	 * A null or empty id counts as not collected without querying CollectManager.
	 */
	protected static boolean isEverCollected(String news_id) {
		if (CheckUtils.isEmptyStr(news_id))
			return false;
		else
			return CollectManager.getInstance().query(news_id);
	}
	
	/**
	 * context must be an Activity, since it is cast to reach the window manager. The dialog is
	 * sized to 90% of display width and 50% of height, so 1080x1920 gives 972x960, and it is
	 * centred. The close button and content view are looked up only if the holder does not have
	 * them yet.
	 */
	private static void initPartyDialog(final BaseTypePartyViewHolder holder,final Context context) {
		if (holder.mDialog == null) {
			holder.mDialog = new Dialog(context, R.style.dm_alert_dialog);
		}
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.party_dialog, null);
		if (view != null) {
			holder.mDialog.setContentView(view);
			WindowManager manager = ((Activity) context).getWindowManager();
			Display mDisplay = manager.getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = holder.mDialog.getWindow().getAttributes();
			lp.width = (int) (mDisplay.getWidth() * 0.9);// 设置宽度
			lp.height = (int) (mDisplay.getHeight() * 0.5);
			lp.gravity = Gravity.CENTER;
			holder.mDialog.getWindow().setAttributes(lp);
			if (holder.mDialogClose == null)
				holder.mDialogClose = (Button) view.findViewById(R.id.my_evaluate_close);
			if (holder.mAllContent == null)
				holder.mAllContent = (TextView) view.findViewById(R.id.my_evaluate_content);
		}
	}
	
	/**
	 * An item counts as liked when either manager records its id. The collected look is chosen by
	 * isEverCollected on the group id. Here only the like icon and colour are set; the like text
	 * comes from getView.
	 */
	public static void initBottomView(BaseTypePartyViewHolder holder, GroupData group,Context context) {
		if (holder == null || group == null)
			return;
		// 设置点赞
		if (holder.mSupport != null) {
			if (!PartyManager.getInstance().isPartySupport(group.getId())&&!NewsPraiseManager.getInstance().query(group.getId())){
				StyleManager.getInstance().setItemTitleTextColor(holder.mSupport);
				holder.mSupport.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_unsupported_icon), null, null, null);
			} else {
				holder.mSupport.setTextColor(context.getResources().getColor(R.color.default_text_red));
				holder.mSupport.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_supported_icon), null, null, null);
			}
		}
		// 设置收藏
		if (holder.mCollect != null) {
			if (isEverCollected(group.getId())) {
				holder.mCollect.setText("已收藏");
				holder.mCollect.setTextColor(context.getResources().getColor(R.color.default_text_red));
				holder.mCollect.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_collected_icon), null, null, null);
			} else {
				holder.mCollect.setText("收藏");
				StyleManager.getInstance().setItemTitleTextColor(holder.mCollect);
				holder.mCollect.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.drawable.party_uncollected_icon), null, null, null);
			}
		}

	}
}
