/*
 * Starts one thread that runs the chosen sync requests one after another in a fixed order:
 * collections, comments, subscriptions, followed questions, then love counts for page 1.
 */
package com.dalbeto.manager;

import com.dalbeto.http.HttpRequestUtils;

/**
 * 登录后把收藏、评论、订阅、问一问关注、爱心数据与服务器同步
 */
public class UserDataManager {

	/** 在后台线程依次同步选中的各项 */
	public static void SynCollectAndCommentAndSubscribe(final boolean collect, final boolean comment,
			final boolean subscribe, final boolean ask, final boolean love) {
		new Thread() {
			@Override
			public void run() {
				HttpRequestUtils request = new HttpRequestUtils();
				if (collect) {
					request.synCollections(null);
				}
				if (comment) {
					request.getMyCommentData(0);
				}
				if (subscribe) {
					request.synSubscription(null, "");
				}
				if (ask) {
					request.synMyAskAttention();
				}
				if (love) {
					request.getMyLoveQuantity(1);
				}
			}
		}.start();
	}
}
