/*
 * Robolectric tests for work that runs without a visible screen: message polling, push
 * notifications and the statistics upload, each run against the NewsServer stub after a reset.
 * Asynchronous results are awaited by loops that sleep 20 ms and drain the main looper between
 * checks, failing after 200 rounds, which is about four seconds.
 */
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
import android.widget.TextView;

import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.daily.ui.PictureDetailActivity;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void messagePollStoresDotsThatCanBeDispelled() throws Exception {
        // Clears stub state left by other tests before the comment is posted.
        NewsServer.start().reset();
        // Posts a comment on the server, so the poll has a comment message to find.
        new HttpRequestUtils().submitComment("197", "1", "", "同意", "", "", "", null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDataUtils utils = MessageDataUtils.getInstance();
        // Registers the message receiver for its ACTION before the service runs, so a broadcast
        // sent by the poll reaches it.
        home.registerReceiver(utils.new MessageReceiver(home), new IntentFilter(MessageDataUtils.MessageReceiver.ACTION));
        // startCommand(0, 1) passes flags 0 and start id 1, which runs one poll.
        Robolectric.buildService(MessagePollingService.class).create().startCommand(0, 1);
        // Sleeping gives the network thread time to work, and idling the main looper runs the
        // callbacks it posts.
        for (int i = 0; utils.getMessageDisplay(MessageDBManager.MSG_COMMENT) != 1; i++) {
            assertTrue(i < 200);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The total over all kinds equals the single comment, which shows that no other kind was
        // counted.
        assertEquals(1, utils.getMessageDisplay(MessageDBManager.MSG_ALL));
        // Dispelling reports true because a comment dot existed, and it resets that count to 0.
        assertTrue(utils.dispelMessageData(MessageDBManager.MSG_COMMENT));
        assertEquals(0, utils.getMessageDisplay(MessageDBManager.MSG_COMMENT));
    }

    /** Sends a push and waits for its notification, the count-th; gives what a tap opens. */
    private static Intent push(Context c, String json, int count) throws InterruptedException {
        // Sends the broadcast that the push SDK's receiver listens for, with the action extra it
        // expects and the JSON as payload bytes.
        c.sendBroadcast(new Intent("com.igexin.sdk.action.daily").putExtra("action", 10001)
                .putExtra("payload", json.getBytes()));
        List<Notification> all;
        // Waits until at least count notifications exist, since each push adds one and earlier
        // notifications stay in the list.
        for (int i = 0; (all = shadowOf(c.getSystemService(NotificationManager.class)).getAllNotifications()).size() < count; i++) {
            assertTrue(i < 200);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the intent saved in the content PendingIntent of the count-th notification, which
        // is what a tap would launch.
        return shadowOf(all.get(count - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void pushShowsNotificationThatOpensItsItem() throws Exception {
        NewsServer.start().reset();
        Context c = RuntimeEnvironment.getApplication();
        // Push has to be on in the SDK before any push is sent.
        PushSettingManager.startPush(c);
        assertTrue(PushManager.getInstance().isPushTurnedOn(c));
        Intent open = push(c, "{\"id\":\"184\",\"title\":\"直播开始\",\"content\":\"发布会\",\"type\":\"live\"}", 1);
        // push waited for exactly one notification, so index 0 belongs to the live push.
        Notification n = shadowOf(c.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("直播开始", shadowOf(n).getContentTitle());
        assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("184", ((GroupData) open.getSerializableExtra(LiveRoomActivity.DETAIL)).getId());
        // a picture push opens the pictures the server gives for its id
        open = push(c, "{\"id\":\"194\",\"title\":\"组图\",\"content\":\"城市夜景\",\"type\":\"img\"}", 2);
        // Building the activity from the tapped intent makes it load the stub's pictures for that
        // id, and the index label shows the first of three.
        PictureDetailActivity pictures = Robolectric.buildActivity(PictureDetailActivity.class, open).setup().get();
        assertEquals("1/3", ((TextView) pictures.findViewById(R.id.picture_index)).getText().toString());
        // Stopping has to switch the SDK's push state back off.
        PushSettingManager.stopPush(c);
        assertFalse(PushManager.getInstance().isPushTurnedOn(c));
    }

    @Test
    public void statisticsUploadEmptiesTheStore() throws Exception {
        // Keeps the server handle, so the requests it recorded can be checked after the upload.
        NewsServer server = NewsServer.start();
        server.reset();
        StatisticUtils.setClickDb("LD_USER_BTN");
        StatisticUtils.setChannelDb("3", "要闻");
        // Each helper call writes exactly one row, so the store must hold just these two.
        assertEquals(2, ControlDb.getInstance().getDataLength());
        // Calls onExecute directly with an empty intent to run one upload; the checks that follow
        // rely on it finishing before it returns.
        Robolectric.buildService(StatisticsService.class).create().get().onExecute(new Intent());
        // A successful upload empties the store.
        assertEquals(0, ControlDb.getInstance().getDataLength());
        // The data parameter of the first request to the statistics path must contain the click
        // key written above.
        assertTrue(server.requests("/total/total.php").get(0).p.get("data").contains("LD_USER_BTN"));
    }
}
