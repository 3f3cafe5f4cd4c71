package com.dalbeto.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.entry.GroupData;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.PushSettingManager;
import com.dalbeto.manager.controlstatistics.ControlDb;
import com.dalbeto.manager.message.MessageDBManager;
import com.dalbeto.manager.message.MessageDataUtils;
import com.dalbeto.service.MessagePollingService;
import com.dalbeto.service.StatisticsService;
import com.dalbeto.stub.NewsServer;
import com.dalbeto.utils.StatisticUtils;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void messagePollStoresDotsThatCanBeDispelled() throws Exception {
        NewsServer.start().reset();
        new HttpRequestUtils().submitComment("197", "1", "", "同意", "", "", "", null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDataUtils utils = MessageDataUtils.getInstance();
        home.registerReceiver(utils.new MessageReceiver(home), new IntentFilter(MessageDataUtils.MessageReceiver.ACTION));
        Robolectric.buildService(MessagePollingService.class).create().startCommand(0, 1);
        for (int i = 0; utils.getMessageDisplay(MessageDBManager.MSG_COMMENT) != 1; i++) {
            assertTrue(i < 200);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, utils.getMessageDisplay(MessageDBManager.MSG_ALL));
        assertTrue(utils.dispelMessageData(MessageDBManager.MSG_COMMENT));
        assertEquals(0, utils.getMessageDisplay(MessageDBManager.MSG_COMMENT));
    }

    @Test
    public void pushShowsNotificationThatOpensItsItem() {
        Context c = RuntimeEnvironment.getApplication();
        PushSettingManager.startPush(c);
        assertTrue(PushManager.getInstance().isPushTurnedOn(c));
        String json = "{\"id\":\"184\",\"title\":\"直播开始\",\"content\":\"发布会\",\"type\":\"live\"}";
        c.sendBroadcast(new Intent("com.igexin.sdk.action.daily").putExtra("action", 10001)
                .putExtra("payload", json.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(c.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("直播开始", shadowOf(n).getContentTitle());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("184", ((GroupData) open.getSerializableExtra(LiveRoomActivity.DETAIL)).getId());
        PushSettingManager.stopPush(c);
        assertFalse(PushManager.getInstance().isPushTurnedOn(c));
    }

    @Test
    public void statisticsUploadEmptiesTheStore() throws Exception {
        NewsServer server = NewsServer.start();
        server.reset();
        StatisticUtils.setClickDb("LD_USER_BTN");
        StatisticUtils.setChannelDb("3", "要闻");
        assertEquals(2, ControlDb.getInstance().getDataLength());
        Robolectric.buildService(StatisticsService.class).create().get().onExecute(new Intent());
        assertEquals(0, ControlDb.getInstance().getDataLength());
        assertTrue(server.requests("/total/total.php").get(0).p.get("data").contains("LD_USER_BTN"));
    }
}
