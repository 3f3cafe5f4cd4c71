// Stand-in for ShareSDK: a sign-in/share platform. Nothing is authorised until a caller fills the
// platform's PlatformDb (putToken, putUserId); results are reported to the listener at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private static final HashMap<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();
	private PlatformActionListener mListener;

	public abstract String getName();

	public PlatformDb getDb() {
		PlatformDb db = DBS.get(getName());
		if (db == null) {
			db = new PlatformDb();
			DBS.put(getName(), db);
		}
		return db;
	}

	public boolean isAuthValid() {
		return getDb().isValid();
	}

	/**
	 * removeCookie is ignored here; ShareSDK also clears web cookies when it is true.
	 */
	public void removeAccount(boolean removeCookie) {
		getDb().removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** What a share sends: title, text and link. */
	public static class ShareParams {
		private final HashMap<String, Object> mValues = new HashMap<String, Object>();

		public void setTitle(String title) {
			mValues.put("title", title);
		}

		public void setText(String text) {
			mValues.put("text", text);
		}

		public void setUrl(String url) {
			mValues.put("url", url);
		}
	}

	/** 已授权时回调 onComplete(带分享内容), 否则 onError */
	public void share(ShareParams params) {
		if (isAuthValid()) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.mValues));
		} else {
			mListener.onError(this, ACTION_SHARE, new Throwable(getName() + " not authorized"));
		}
	}

	/** 已授权时回调 onComplete, 否则 onError */
	public void authorize() {
		// No authorisation flow runs: the listener hears at once, on this thread, unlike
		// ShareSDK's asynchronous callbacks.
		if (isAuthValid()) {
			mListener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		} else {
			mListener.onError(this, ACTION_AUTHORIZING, new Throwable(getName() + " not authorized"));
		}
	}
}
