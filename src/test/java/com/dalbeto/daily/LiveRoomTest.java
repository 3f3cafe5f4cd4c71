/*
 * Drives LiveRoomActivity under Robolectric against the NewsServer stub, checking that each tab
 * keeps only its own polling service scheduled and fills its own adapter. Alarms never fire by
 * themselves here: poll() finds the PendingIntent the activity scheduled, runs one onHandleIntent
 * on a freshly created service, then idles the main looper. When alarm() returns null, the tests
 * read that as a tab switch or an ended room having cancelled a service. pull() and waitFor()
 * cover the refresh and older-page gestures, whose loads finish on background threads.
 */
package com.dalbeto.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalbeto.daily.adapter.LiveInterviewAdapter;
import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.entry.GroupData;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.service.ChatPollingService;
import com.dalbeto.service.InterPollingService;
import com.dalbeto.service.LivePollingService;
import com.dalbeto.service.LiveStatusPollingService;
import com.dalbeto.service.RankPollingService;
import com.dalbeto.stub.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void setUp() throws Exception {
        // Resetting the stub before every test matters because several tests submit comments to
        // room 184 and then count groups.
        NewsServer.start().reset();
    }

    private static LiveRoomActivity open(String id, String type) {
        // Only id, type and title are set; the tests vary id and type, e.g. 184 with live and 183
        // with interview.
        GroupData d = new GroupData();
        d.setId(id);
        d.setType(type);
        d.setTitle("直播间");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        // setup() takes the activity through create, start and resume, and the first test polls
        // tab 0 straight after this returns.
        return Robolectric.buildActivity(LiveRoomActivity.class, i.putExtra(LiveRoomActivity.DETAIL, d)).setup().get();
    }

    /** The alarm PollingUtils set for this service, as AlarmManager would start it. */
    private static Intent alarm(Class<?> cls) {
        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Scans every alarm the shadow AlarmManager holds and matches on the component class of
        // the intent saved in its PendingIntent; the first match wins.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // No alarm for the class: the tests read null as that service's polling having been
        // cancelled.
        return null;
    }

    /** Runs one poll of the scheduled service, then delivers its broadcast. */
    private static void poll(Class<? extends IntentService> cls) throws Exception {
        // A new service instance per call, created but never started, so each poll is one isolated
        // run of its handler.
        IntentService service = Robolectric.buildService(cls).create().get();
        // onHandleIntent is protected, so it is reached by reflection and given the same intent
        // the alarm would deliver, extras included.
        Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(service, alarm(cls));
        // Without this idle the adapters would still hold the previous data when the assertions
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tabs 0 and 1 are fragments, 2 and 3 the chat and rank views (added first to the content). */
    private static ExpandableListView list(LiveRoomActivity a, int tab) {
        ViewGroup content = (ViewGroup) a.findViewById(R.id.live_room_content);
        // Example: tab 3 gives content.getChildAt(1), while tab 1 gives the root view of the
        // second fragment.
        View v = tab < 2 ? a.getSupportFragmentManager().getFragments().get(tab).getView() : content.getChildAt(tab - 2);
        // The tab view may be the list itself or wrap it under android.R.id.list; any other shape
        // fails with a cast or null error.
        return v instanceof ExpandableListView ? (ExpandableListView) v
                : (ExpandableListView) v.findViewById(android.R.id.list);
    }

    private static LiveInterviewAdapter adapter(LiveRoomActivity a, int tab) {
        return (LiveInterviewAdapter) list(a, tab).getExpandableListAdapter();
    }

    private static void pull(View v, float from, float to) throws Exception {
        // All four events share down time t, are spaced 50 ms apart and keep x at 10. pull(v, 20,
        // 400) drags down through y 20, 210 and 400, then lifts at 400; pull(v, 300, 20) drags up
        // through 300, 160 and 20.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /**
     * Alternates 50 ms of main-looper time with 20 ms of real sleep so background requests can
     * finish and their posted results can run; after 500 rounds without done, the test fails with
     * "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void liveTabPollsHostMessagesUntilLeft() throws Exception {
        // Room 184 opened as live lands on tab 0, whose first poll yields two host messages; its
        // alarm stays set afterwards.
        LiveRoomActivity a = open("184", "live");
        assertEquals(0, a.getCurrentTab());
        poll(LivePollingService.class);
        LiveInterviewAdapter live = adapter(a, 0);
        assertEquals(2, live.getGroupCount());
        assertEquals("发言人介绍今年工作重点。", live.getGroup(0).getContent());
        assertTrue(alarm(LivePollingService.class) != null);

        // Leaving for the interview tab must cancel the live alarm, empty the live adapter and
        // schedule the interview service in one step.
        a.findViewById(R.id.live_tab_interview).performClick();
        assertEquals(1, a.getCurrentTab());
        assertEquals(null, alarm(LivePollingService.class));
        assertEquals(0, live.getGroupCount());
        assertTrue(alarm(InterPollingService.class) != null);
    }

    @Test
    public void endedLiveStopsPolling() throws Exception {
        // After one poll of room 183 the live alarm is gone, although no tab changed, so the poll
        // itself ended polling.
        LiveRoomActivity a = open("183", "interview");
        poll(LivePollingService.class);
        assertEquals("今年经济增长的动力主要来自消费和创新。", adapter(a, 0).getGroup(0).getContent());
        assertEquals(null, alarm(LivePollingService.class));
    }

    @Test
    public void interviewTabShowsAnsweredPullsHotAndOlder() throws Exception {
        // A reply submitted before opening, with "14" as its second argument, shows up as child 0
        // of the single group, i.e. under its question.
        HttpRequestUtils http = new HttpRequestUtils();
        http.submitComment("184", "14", "", "谢谢关注", "", "", "", null);
        LiveRoomActivity a = open("184", "live");
        a.findViewById(R.id.live_tab_interview).performClick();
        poll(InterPollingService.class);
        LiveInterviewAdapter inter = adapter(a, 1);
        assertEquals(1, inter.getGroupCount());
        assertEquals("谢谢关注", inter.getChild(0, 0).getContent());

        // Three new questions and a reply to the last one change nothing on screen until the list
        // is refreshed.
        for (String q : new String[] {"直播几点结束？", "声音有点小", "何时公布细则？"}) { // 1001 to 1003
            http.submitComment("184", "", "", q, "", "", "", null);
        }
        http.submitComment("184", "1003", "", "本月底公布", "", "", "", null);
        // The drag goes to the list's parent; dragging down from y 20 to 400 starts a refresh.
        View ptr = (View) list(a, 1).getParent();
        pull(ptr, 20, 400);
        // While refreshing, the interview alarm is off; it returns only once main-looper time
        // passes, checked below after 15 seconds of idling.
        assertEquals(null, alarm(InterPollingService.class));
        waitFor(() -> inter.getGroupCount() == 5); // the three hottest, then the new answer on top of the list
        assertTrue(inter.getGroup(0).isHot());
        assertEquals("现场画面很清楚！", inter.getGroup(0).getContent());
        // Index 3 is question 1003: the question just answered comes after the three hot entries.
        assertEquals("何时公布细则？", inter.getGroup(3).getContent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(alarm(InterPollingService.class) != null);

        // server is needed only for its request log, checked for the older-page call.
        NewsServer server = NewsServer.start();
        // Selecting the last row and idling puts the list at its bottom, so the upward drag from y
        // 300 to 20 asks for older entries instead of a refresh.
        list(a, 1).setSelection(list(a, 1).getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, 300, 20);
        // The older page is requested with maxid 14, the question answered before the room opened,
        // not any of 1001 to 1003.
        waitFor(() -> server.requests("/live/live").stream().anyMatch(q -> "14".equals(q.p.get("maxid"))));
    }

    @Test
    public void chatRankAndStatusBroadcasts() throws Exception {
        // Chat and rank are each filled by their own polling service and read back as tabs 2 and
        // 3.
        LiveRoomActivity a = open("184", "live");
        a.findViewById(R.id.live_tab_chat).performClick();
        poll(ChatPollingService.class);
        LiveInterviewAdapter chat = adapter(a, 2);
        assertEquals("现场画面很清楚！", chat.getGroup(0).getContent());
        // A comment with no reply id is plain chat; the next poll puts it first, for two groups in
        // all.
        new HttpRequestUtils().submitComment("184", "", "", "提问：何时公布细则？", "", "", "", null);
        poll(ChatPollingService.class);
        assertEquals(2, chat.getGroupCount());
        assertEquals("提问：何时公布细则？", chat.getGroup(0).getContent());

        // Switching to rank cancels the chat alarm, just as leaving the live tab cancels live
        // polling.
        a.findViewById(R.id.live_tab_rank).performClick();
        assertEquals(null, alarm(ChatPollingService.class));
        poll(RankPollingService.class);
        LiveInterviewAdapter rank = adapter(a, 3);
        assertEquals("网友甲", rank.getGroup(0).getUser_name());
        // A rank row built with no convert view has live_item_time GONE.
        assertEquals(View.GONE, rank.getGroupView(0, false, null, list(a, 3)).findViewById(R.id.live_item_time).getVisibility());

        // The status poll leaves its count in the app's datacounts.db, read here directly; the row
        // key joins room id and type, 184 and live, and the count is read with getString and
        // compared as "2".
        poll(LiveStatusPollingService.class);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("datacounts.db").getPath(), null, 0);
        Cursor c = db.rawQuery("SELECT comment_count FROM datacounts WHERE id = ?", new String[] {"184_live"});
        assertTrue(c.moveToFirst());
        assertEquals("2", c.getString(0));
        c.close();
        db.close();
    }
}
