/*
 * Runs data requests through one cached BaseAction instance per action class, with a separate
 * cache for each source: storage, network API and file cache. Each post method looks up the class
 * name in its own map, creates the action by reflection on first use, and stores it. It then calls
 * execute with the context, parameters and listener, and returns that same instance.
 */
package com.dalbeto.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据获取控制器
 * <p>用于发送请求类型说明
 * <p>发送方式：1.存储器（数据库）；2.网络api；3。文件缓存
 */
public class ActionController {

    /**
     * Keyed by fully qualified class name. An entry stays for the life of the process, so later
     * postDB calls with the same class reuse the object and any state it holds.
     */
    private static Map<String, BaseAction> actionDBMap = new HashMap<>();
    private static Map<String, BaseAction> actionNetMap = new HashMap<>();
    private static Map<String, BaseAction> actionFileMap = new HashMap<>();

    /**
     * The same class posted through postWeb or postFile gets a different instance, because each
     * method reads and writes only its own map.
     */
    public static BaseAction postDB(Context context, Class<? extends BaseAction> mClass, Map<String, Object> nameValuePairs, IResultListener listener) {
        String actionName = mClass.getName();
        BaseAction action = null;
        action = actionDBMap.get(actionName);
        if (action == null) {
            try {
                // newInstance needs an accessible no-argument constructor on the action class.
                action = mClass.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
            actionDBMap.put(actionName, action);
        }
        action.execute(context, nameValuePairs, listener);
        return action;
    }

    public static BaseAction postWeb(Context context, Class<? extends BaseAction> mClass, Map<String, Object> nameValuePairs, IResultListener listener) {
        String actionName = mClass.getName();
        BaseAction action = null;
        action = actionNetMap.get(actionName);
        if (action == null) {
            try {
                action = mClass.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
            actionNetMap.put(actionName, action);
        }
        action.execute(context, nameValuePairs, listener);
        return action;
    }

    public static BaseAction postFile(Context context, Class<? extends BaseAction> mClass, Map<String, Object> nameValuePairs, IResultListener listener) {
        String actionName = mClass.getName();
        BaseAction action = null;
        action = actionFileMap.get(actionName);
        if (action == null) {
            try {
                action = mClass.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
            actionFileMap.put(actionName, action);
        }
        action.execute(context, nameValuePairs, listener);
        return action;
    }
}
