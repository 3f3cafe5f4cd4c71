/*
 * NetTask calls exactly one of these methods per task, and its onSuccess always passes null as the
 * last argument.
 */
package com.dalbeto.http;

import com.dalbeto.entry.Result;

/** Callback of an asynchronous request (NetTask); called on the main thread. */
public interface NetCallBack {
	void onSuccess(int tag, Object object, Result r, Object object2);

	void onNetworkUnavailable(int tag);

	void onFailure(int tag, Throwable t, Result r);
}
