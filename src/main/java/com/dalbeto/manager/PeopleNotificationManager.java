/*
 * Turns a push payload into a system notification: a background thread fetches the item's details,
 * then the notification's tap opens the screen that matches the payload type, with that item
 * attached. When the fetch yields nothing, an item is built from the payload's id, title, type and
 * link. Each notification takes a new number from a static counter, used both as the notification
 * id and as the PendingIntent request code, so earlier notifications keep their own intents.
 */
package com.dalbeto.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dalbeto.base.MThread;
import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.daily.ui.NewsDetailActivity;
import com.dalbeto.daily.ui.PictureDetailActivity;
import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NotificationEntry;
import com.dalbeto.http.HttpRequestUtils;

/** 推送通知：点击打开通知所指的条目（直播/访谈进直播间，图集进图片页，其余进新闻详情）。 */
public class PeopleNotificationManager {

	private static final String CHANNEL_ID = "push";
	/**
	 * Starts at 0 in each process and is only ever increased here, so the first notification gets
	 * 1.
	 */
	private static int mNotifyId;

	/** Fetches the pushed item off the main thread, then posts its notification. */
	public static void showPushNotify(final Context context, final NotificationEntry entry) {
		if (entry == null) {
			return;
		}
		new MThread() {
			@Override
			public void doTask() {
				BaseResult result = new HttpRequestUtils().getPushDetail(entry.getId());
				// Runs on the worker thread; a null result or null data falls back to the payload
				// in postNotify.
				postNotify(context, entry, result == null ? null : (GroupData) result.getData());
			}
		}.start();
	}

	/** The item as the server gives it, else as the payload names it. */
	private static void postNotify(Context context, NotificationEntry entry, GroupData data) {
		if (data == null) {
			data = new GroupData();
			data.setId(entry.getId());
			data.setTitle(entry.getTitle());
			data.setShort_title(entry.getTitle());
			data.setType(entry.getType());
			data.setNews_link(entry.getNews_link());
		}
		// The screen is chosen from the payload type, not from the fetched item's type: live and
		// interview open the live room, img the picture page, and anything else, null included,
		// the news detail.
		String type = entry.getType();
		Intent intent;
		if ("live".equals(type) || "interview".equals(type)) {
			intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra(LiveRoomActivity.DETAIL, data);
		} else if ("img".equals(type)) {
			intent = new Intent(context, PictureDetailActivity.class);
			intent.putExtra(PictureDetailActivity.DETAIL, data);
		} else {
			intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra(NewsDetailActivity.DETAIL, data);
		}
		// NEW_TASK is needed because the context may not be an activity, and starting an activity
		// from such a context requires it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = ++mNotifyId;
		// UPDATE_CURRENT together with a distinct request code lets each notification keep its own
		// extras; newer Android versions require a mutability flag such as IMMUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O; creating a channel with an id that already exists
		// leaves it in place, so this can run for every notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.push_small_icon)
				.setContentTitle(entry.getTitle())
				.setContentText(entry.getContent())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
