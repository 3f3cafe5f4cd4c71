/*
 * Abstract request task: callers invoke execute, which forwards its context, request map and
 * listener to the subclass's executePrivate.
 */
package com.dalbeto.controller;

import android.content.Context;

import java.util.Map;

/**
 * 发送任务
 */
public abstract class BaseAction {

    public abstract void onExecute(Context context, Map<String, Object> requestMap, IResultListener listener);

    public void execute(Context context, Map<String, Object> requestMap, IResultListener listener) {
        // onExecute is not called from this path.
        executePrivate(context, requestMap, listener);
    }

    public abstract void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener);
}
