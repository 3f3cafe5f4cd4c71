/*
 * NetTask3 calls bindData on the main thread with its tag, so one receiver can serve several
 * tasks.
 */
package com.dalbeto.http;

/** Receives the result of a NetTask3 request, null when it failed. */
public interface IBindData3 {
	void bindData(int tag, Object object);
}
