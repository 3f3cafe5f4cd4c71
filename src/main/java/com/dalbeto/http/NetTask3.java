/*
 * Runs one subscribe, collect or uncollect request off the main thread and passes its outcome to
 * an IBindData3 on the main thread. The tag chosen at construction decides how the first parameter
 * is cast and which call is made. The receiver gets a Result for subscriptions, the synCollections
 * return value for collections, or null.
 */
package com.dalbeto.http;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.Subscription;
import com.dalbeto.entry.SubscriptionRequestResult;

import java.util.ArrayList;

/** Runs a HttpRequestUtils call chosen by tag in the background and hands its result to IBindData3. */
public class NetTask3 extends AsyncTask<Object, Void, Object> {
	public static final int TAG_SUBSCRIBE = 9;
	public static final int TAG_COLLECT = 19;
	public static final int TAG_UNCOLLECT = 20;

	private final int mTag;
	private final IBindData3 mBind;

	public NetTask3(Context context, int tag, IBindData3 bind) {
		mTag = tag;
		mBind = bind;
	}

	public NetTask3(Context context, int tag) {
		// The context must implement IBindData3, or this cast throws ClassCastException at
		// construction.
		this(context, tag, (IBindData3) context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpRequestUtils http = new HttpRequestUtils();
		switch (mTag) {
		case TAG_SUBSCRIBE:
			SubscriptionRequestResult sub = http.addOrDelSubscription((Subscription) params[0]);
			return sub == null ? null : sub.getResult();
		case TAG_COLLECT:
		case TAG_UNCOLLECT:
			CollectionItem item = (CollectionItem) params[0];
			// Collect sends state "0" and uncollect "1", stamped with the current time in
			// milliseconds and sent as a one-item list; the item passed in is changed in place.
			item.setCollectState(mTag == TAG_COLLECT ? "0" : "1");
			item.setTime(String.valueOf(System.currentTimeMillis()));
			ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
			items.add(item);
			return http.synCollections(items);
		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		mBind.bindData(mTag, result);
	}
}
