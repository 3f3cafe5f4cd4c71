/*
 * Thin wrappers over android.util.Log that write every message under one shared tag at info, debug
 * or verbose level. The list and map helpers print one info line per element or entry, so a
 * collection can be read line by line.
 */
package com.dalbeto.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;

/** Debug log helper. */
public class MLog {

    private static final String TAG = "daily";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void s(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void show(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * Logs the size first, counting a null list as 0, then each element's toString after the
     * title; a null list logs only the size line.
     */
    public static void list(String title, List<?> list) {
        i(title + " size=" + (list == null ? 0 : list.size()));
        if (list != null) {
            for (Object o : list) {
                i(title + " " + o);
            }
        }
    }

    /**
     * A null map logs one "null" line, while an empty map logs nothing at all.
     */
    public static void map(String title, Map<String, ?> map) {
        if (map == null) {
            i(title + " null");
            return;
        }
        for (Map.Entry<String, ?> e : map.entrySet()) {
            i(title + " " + e.getKey() + "=" + e.getValue());
        }
    }
}
