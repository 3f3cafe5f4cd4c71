/*
 * Schedules and cancels a one-shot alarm that starts a service. Start and stop must pass the same
 * class and action, because both build the same PendingIntent and cancel only removes an alarm
 * whose intent matches.
 */
package com.dalbeto.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询服务工具：用 AlarmManager 在 seconds 秒后启动一次服务（服务执行时再预约下一次）。
 */
public class PollingUtils {

    /** 开启轮询服务 */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the time since boot, so changes to the wall clock do not move the trigger; 1000L
        // makes the multiplication long, so a large seconds value cannot overflow int.
        long triggerAtTime = SystemClock.elapsedRealtime() + seconds * 1000L;
        // ELAPSED_REALTIME does not wake the device, and a set for the same intent replaces any
        // alarm already pending for it.
        manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, getPendingIntent(context, cls, action));
    }

    /** 停止轮询服务 */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getPendingIntent(context, cls, action));
    }

    private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // The target class, action and request code 0 together make up the intent's identity;
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent and FLAG_IMMUTABLE stops senders
        // from altering it.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
