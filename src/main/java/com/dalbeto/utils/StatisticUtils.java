/*
 * Records statistics events as rows in ControlDb through addRecord, whose arguments are type, id,
 * title, time, action and position. Three helpers fix the type and action and stamp the current
 * time, while setAdvertDb passes every field through unchanged.
 */
package com.dalbeto.utils;

import com.dalbeto.manager.controlstatistics.ControlDb;

/** 统计记录：按钮点击、频道浏览、广告浏览与点击，写入 ControlDb，由 StatisticsService 上传。 */
public class StatisticUtils {

    /** 按钮点击，key 为按钮的统计名 */
    public static void setClickDb(String key) {
        // The button key becomes the record id, and the title and position stay empty strings.
        ControlDb.getInstance().addRecord("CLICK", key, "", now(), "CLICK", "");
    }

    /** 频道浏览 */
    public static void setChannelDb(String categoryId, String name) {
        ControlDb.getInstance().addRecord("CHANNEL", categoryId, name, now(), "VIEW", "");
    }

    /** 频道内广告的浏览 */
    public static void setAdvertViewCount(String categoryId) {
        ControlDb.getInstance().addRecord("AD", categoryId, "", now(), "VIEW", "");
    }

    /** 广告记录：type 如 "AD"，action 如 "CLICK"，position 为广告位 */
    public static void setAdvertDb(String type, String id, String title, String time, String action,
            String position) {
        // Unlike the other helpers, this one does not stamp the time; it stores the caller's time
        // string as given.
        ControlDb.getInstance().addRecord(type, id, title, time, action, position);
    }

    /**
     * Returns epoch milliseconds as a decimal string, the time format of every row the other
     * helpers write.
     */
    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
