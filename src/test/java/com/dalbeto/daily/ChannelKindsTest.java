/*
 * Robolectric tests that open the home screen against the NewsServer stub, move its pager to each
 * channel kind's page and drive that page as a user would. They cover the party date picker and
 * list, the ask entry, audio playback and sensor use, the paper's date history, the choice of
 * local city and the web pages with pull-to-refresh. page builds one HomeActivity controller per
 * test on first use and waits for the pager's nine pages. waitFor polls a condition while
 * advancing the main looper, so network replies delivered on it are processed, and every test
 * starts from a reset server.
 */
package com.dalbeto.daily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.fragment.AskListFragment;
import com.dalbeto.daily.fragment.AudioFragment;
import com.dalbeto.daily.fragment.PaperFragment;
import com.dalbeto.daily.fragment.PartyFragment;
import com.dalbeto.entry.City;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.daily.ui.HomeActivity;
import com.dalbeto.daily.ui.PartyDateActivity;
import com.dalbeto.daily.ui.SelectLocalCityActivity;
import com.dalbeto.daily.ui.ask.AskEditStep1Activity;
import com.dalbeto.daily.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.dalbeto.manager.NewsPraiseManager;
import com.dalbeto.manager.PartyManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.stub.NewsServer;
import com.dalbeto.utils.ForJsMethods;
import com.dalbeto.utils.PreferenceNoClearUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.sharesdk.sina.weibo.SinaWeibo;

/** One test per channel kind, each opened from the home pager as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ChannelKindsTest {
    /**
     * Built on the first page call and reused by later calls; it is null at the start of every
     * test, because JUnit creates a new instance for each test.
     */
    private ActivityController<HomeActivity> mHome;

    @Before
    public void setUp() throws Exception {
        // Starts the stub once and clears its recorded requests and state before each test.
        NewsServer.start().reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 seconds of wall time; each round advances the looper clock by 50 ms
        // and sleeps 20 ms, so background threads can deliver their results.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(20);
        }
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // within that span, which is how delayed posts and animations are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private <T> T page(int position) throws Exception {
        // Builds the home screen on first use; a count of 9 means the channel list has loaded and
        // the adapter holds every fragment.
        if (mHome == null) {
            mHome = Robolectric.buildActivity(HomeActivity.class).setup();
            waitFor(() -> mHome.get().getPager().getAdapter().getCount() == 9);
        }
        mHome.get().getPager().setCurrentItem(position);
        // The unchecked cast means a wrong position fails with ClassCastException where the caller
        // assigns the result.
        return (T) ((HomePagerAdapter) mHome.get().getPager().getAdapter()).getFragments().get(position);
    }

    private static void drag(View v, float dy) {
        // Sends a down at y=300, then a move and an up at 300+dy, all at x=5; a negative dy drags
        // upward and a positive dy pulls downward.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, action == 0 ? 300 : 300 + dy, 0));
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void party() throws Exception {
        // Page 3 is the party channel, and its first load has to finish before the date checks
        // begin.
        final PartyFragment party = page(3);
        waitFor(party::isRefreshFlag);
        HomeActivity home = mHome.get();
        // Static fields on HomeActivity carry the month and day into the date picker and back out
        // of it.
        HomeActivity.partyMonth = "3";
        HomeActivity.partyDay = "31";
        PartyDateActivity april = Robolectric.buildActivity(PartyDateActivity.class).setup().get();
        // One wheel row is 36 dp, converted to pixels with the screen density, so a drag of -item
        // moves a wheel by one row.
        float item = 36 * april.getResources().getDisplayMetrics().density;
        drag(april.findViewById(R.id.month), -item); // March 31 -> April: its last day
        april.findViewById(R.id.confirm).performClick();
        assertEquals("4-30", HomeActivity.partyMonth + "-" + HomeActivity.partyDay);
        HomeActivity.partyMonth = "6";
        HomeActivity.partyDay = "30";
        // This time the picker is opened from the home screen, so its result returns through the
        // activity-result path.
        home.findViewById(R.id.main_date_layout).performClick();
        Intent dateIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        PartyDateActivity date = Robolectric.buildActivity(PartyDateActivity.class, dateIntent).setup().get();
        drag(date.findViewById(R.id.month), -item);
        drag(date.findViewById(R.id.day), -2 * item); // June 30 -> July 31 days: 30, 31, 1
        date.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(date).getResultCode());
        // Hands the OK result back to home by hand, which shows the new date and reloads the party
        // list.
        shadowOf(home).receiveResult(dateIntent, Activity.RESULT_OK, null);
        assertEquals("7月1日", text(home.findViewById(R.id.main_date)));
        waitFor(() -> party.getAdapter().getCount() == 2); // the server's two July 1st items

        // The pull-to-refresh wrapper holds the real ListView whose footers and scrolling are
        // checked here.
        ListView list = party.getListView().getListView();
        NewsServer server = NewsServer.start();
        for (int i = 0; i < 2; i++) { // pull-ups at the end (the loading row shown again): one footer, after the last row
            // Counts the list requests before each pull-up, so the wait can tell that a new page
            // request went out.
            int asked = server.requests("/content/getlist").size();
            party.getListView().showAddMoreView();
            list.scrollListBy(10000);
            // Each round ends only after a new request was made and the loading state has cleared,
            // so the next pull-up is not ignored as still loading.
            waitFor(() -> server.requests("/content/getlist").size() > asked && !party.getListView().isRefreshing());
        }
        assertEquals(2, list.getFooterViewsCount()); // the loading row and the footer
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With a null active network the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        party.getListView().showAddMoreView();
        list.scrollListBy(10000); // a pull-up without network: the error, and the loading ends
        assertEquals(home.getString(R.string.error_web_notify_text), ShadowToast.getTextOfLatestToast());
        assertFalse(party.getListView().isRefreshing());
        // Restores the saved network so that the like and collect requests below can go out.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Builds a view for row 0 outside the list, so its buttons can be clicked directly and the
        // view reused below.
        View row = party.getAdapter().getView(0, null, list);
        TextView like = (TextView) row.findViewById(R.id.party_supprot);
        assertEquals("赞", text(like));
        like.performClick();
        party.getAdapter().getView(1, row, list); // the row shows the next item before the answer comes
        // Waits until the manager records the like for item 999 after the server replies.
        waitFor(() -> PartyManager.getInstance().isPartySupport("999"));
        // The reused view now shows item 1, so the reply must not have written its count into it.
        assertEquals("赞", text(like));
        party.getAdapter().getView(0, row, list);
        // Binding the view to item 0 again shows the stored count of 1.
        assertEquals("1", text(like));
        assertTrue(NewsPraiseManager.getInstance().query("999"));
        like.performClick(); // liked once only
        // Nothing changes to wait for here, so a fixed pause and idle come before checking that
        // the count stayed at 1.
        Thread.sleep(200);
        idle(100);
        assertEquals("1", text(like));

        TextView collect = (TextView) row.findViewById(R.id.party_collect);
        collect.performClick();
        // The collect label changes only after the server replies, so it is polled instead of
        // checked at once.
        waitFor(() -> "已收藏".equals(text(collect)));
        SettingManager.setNightMode2(true, home); // un-collected in night: the label reads on the night row
        collect.performClick();
        waitFor(() -> "收藏".equals(text(collect)));
        assertEquals(home.getResources().getColor(R.color.night_main_title_color), collect.getCurrentTextColor());

        ((ViewGroup) row.findViewById(R.id.party_content)).getChildAt(1).performClick();
        // The click on the content area's second child just above must have opened a dialog
        // holding the item's full text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.my_evaluate_content)).startsWith("1921年7月"));
        // Closes this dialog so that the share dialog opened below is the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_evaluate_close).performClick();

        // Removes the SinaWeibo account, so the first share has no token and reports failure.
        new SinaWeibo().removeAccount(true);
        row.findViewById(R.id.party_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        idle(10);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // With a token and a user id stored, the same share path reports success and closes the
        // share dialog.
        new SinaWeibo().getDb().putToken("t");
        new SinaWeibo().getDb().putUserId("u");
        row.findViewById(R.id.party_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        idle(10);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Detaches the fragment, then reloads without network; the refresh must still end with its
        // flag set.
        home.getSupportFragmentManager().beginTransaction().remove(party).commitNow();
        shadowOf(cm).setActiveNetworkInfo(null);
        party.refreshData(true); // a reload after the page is gone, without network
        idle(200);
        assertTrue(party.isRefreshFlag());
    }

    @Test
    public void ask() throws Exception {
        // Page 4 is the ask channel, and it should list the stub's three questions.
        final AskListFragment ask = page(4);
        waitFor(() -> ask.getAdapter().getCount() == 3);
        View add = ask.getView().findViewById(R.id.add_ask);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Advances 5.6 s of looper time before checking the add button's label, so any delayed
        // change to it has run.
        idle(5600);
        assertEquals("提问", text(add.findViewById(R.id.add_ask_icon)));
        add.performClick();
        // The click starts AskEditStep1Activity, which is then built from that same intent so it
        // receives the extras that were passed.
        Intent next = shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(AskEditStep1Activity.class.getName(), next.getComponent().getClassName());
        final AskEditStep1Activity edit = Robolectric.buildActivity(AskEditStep1Activity.class, next).setup().get();
        final ListView list = (ListView) edit.findViewById(R.id.ask_step1_list);
        // Its list loads asynchronously, so the adapter can still be null at first.
        waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertTrue(text(edit.findViewById(R.id.ask_step1_title)).startsWith("向"));
    }

    @Test
    public void audio() throws Exception {
        // Adds a shadow accelerometer before the page opens, so the audio page has a sensor to
        // register a listener on.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        final AudioFragment audio = page(1);
        // Waits for the list to hold more than three items before searching it.
        waitFor(() -> audio.getAdapter().getCount() > 3);
        assertEquals(1, shadowOf(sm).getListeners().size());
        ListView list = audio.getListView().getListView();
        // The first child of the player bar is the text that names the track being played.
        View player = ((ViewGroup) list.findViewById(R.id.audio_player_view)).getChildAt(0);
        for (int i = 0; i < audio.getAdapter().getCount(); i++) {
            // Finds the first item whose first group entry has view type audio_2 and clicks its
            // row view to start that track.
            if ("audio_2".equals(((NewsGroup) audio.getAdapter().getItem(i))
                    .getGroup_data().get(0).getView_type())) {
                audio.getAdapter().getView(i, null, list).performClick();
                break;
            }
        }
        // Advances 1.1 s of looper time, so playback can start and the player text can update.
        idle(1100);
        assertEquals("正在收听：财经早知道", text(player));
        // Pausing the home screen must unregister the sensor listener, and resuming must register
        // exactly one again.
        mHome.pause();
        assertEquals(0, shadowOf(sm).getListeners().size());
        mHome.resume();
        assertEquals(1, shadowOf(sm).getListeners().size());
    }

    @Test
    public void paper() throws Exception {
        // Page 5 is the paper channel, and its date label is animating while the page loads.
        final PaperFragment paper = page(5);
        final View date = paper.getView().findViewById(R.id.paper_date);
        assertNotNull(date.getAnimation());
        waitFor(() -> paper.getAdapter().getCount() == 4);
        assertEquals("2024-03-05", text(date));
        // Waits until SystemManager holds the date history, then chooses item 1 of the date
        // dialog, which switches the date and reloads the page with two items.
        waitFor(() -> SystemManager.getInstance().getHistoryList() != null);
        date.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "2024-03-04".equals(text(date)));
        assertEquals(2, paper.getAdapter().getCount());
    }

    @Test
    public void local() throws Exception {
        // Page 6 is the local channel, which stays shown while the city is changed.
        page(6);
        HomeActivity home = mHome.get();
        // Starts the city picker with request code 2003, so home handles the result the same way
        // it handles the popup's.
        home.startActivityForResult(new Intent(home, SelectLocalCityActivity.class), 2003); // the popup's call
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        SelectLocalCityActivity select = Robolectric.buildActivity(SelectLocalCityActivity.class, pick).setup().get();
        final ListView cities = (ListView) select.findViewById(R.id.tsc_aListView);
        waitFor(() -> cities.getCount() == 4);
        assertEquals("成都", ((City) cities.getItemAtPosition(1)).getName());
        // Clicking position 3 stores that city's id, 102, in the no-clear preferences and finishes
        // with OK.
        cities.performItemClick(null, 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("102", PreferenceNoClearUtils.getStringPreference(
                SelectLocalCityActivity.KEY_LOCAL_CITY_ID, "", select));
        // Delivers the result to home by hand, which shows a toast about the change and reloads
        // the local list.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("本地新闻已切换", ShadowToast.getTextOfLatestToast());
        NewsServer server = NewsServer.start();
        // A list request carrying cityid 102 proves that the reload used the newly stored city.
        waitFor(() -> server.requests("/content/getlist").stream().anyMatch(q -> "102".equals(q.p.get("cityid"))));
        idle(300); // the tab strip marks the page still shown
        // The first child of the tab strip holds one label per page, and label 6 must keep the red
        // colour of the selected tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.news_list_navigation)).getChildAt(0);
        assertEquals(home.getColor(R.color.default_text_red), ((TextView) tabs.getChildAt(6)).getCurrentTextColor());
    }

    @Test
    public void web() throws Exception {
        // Moving to page 8 also creates page 7 as its neighbour within the pager's offscreen
        // range, so both web pages exist.
        page(8);
        View gov = ((HomePagerAdapter) mHome.get().getPager().getAdapter()).getFragments().get(7).getView();
        WebView web = (WebView) gov.findViewById(R.id.comment_list_act_webview);
        // The government page loads its article URL when it is created.
        assertEquals("http://api.news.example/h5/article?id=186", shadowOf(web).getLastLoadedUrl());
        PullToRefreshLayout pull = (PullToRefreshLayout) gov.findViewById(R.id.comment_list_act_pull_layout);
        // Pulling down 300 px reloads through JavaScript instead of loading the URL again.
        drag(pull, 300);
        assertEquals("javascript:location.reload()", shadowOf(web).getLastLoadedUrl());
        View head = pull.getChildAt(1);
        assertEquals("正在刷新…", text(head));
        // Robolectric runs no real page, so the finished callback is called by hand; the page then
        // injects a script that calls back into ForJsMethods.loadComplete.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://api.news.example/h5/article?id=186");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ForJsMethods.loadComplete()"));
        ((ForJsMethods) shadowOf(web).getJavascriptInterface("ForJsMethods")).loadComplete();
        // After the bridge call above ends the refresh, a short idle lets the header update, and
        // the header resets after a further 600 ms.
        idle(10);
        assertEquals("刷新成功", text(head));
        idle(600);
        assertEquals("下拉刷新", text(head));

        View local = ((HomePagerAdapter) mHome.get().getPager().getAdapter()).getFragments().get(8).getView();
        // The local page adds its WebView as the first child of web_layout and loads a bundled
        // asset page into it.
        WebView page = (WebView) ((ViewGroup) local.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("file:///android_asset/gov/index.html", shadowOf(page).getLastLoadedUrl());
        // Finishing that page makes the fragment call init through a javascript: URL, with true as
        // the first argument and the article address as the last.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/gov/index.html");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:init(true,"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("article?id=1299\")"));
        // Visiting 7, 6, 7 and then 8 takes page 8 outside the one-page offscreen range, so its
        // view is destroyed and rebuilt.
        for (int p : new int[] {7, 6, 7, 8}) { // swipe two pages away from 地方 and back: it builds its view again
            page(p);
            idle(10);
        }
        local = ((HomePagerAdapter) mHome.get().getPager().getAdapter()).getFragments().get(8).getView();
        // The rebuilt view must hold the same WebView instance, with the asset page still its last
        // load.
        assertSame(page, ((ViewGroup) local.findViewById(R.id.web_layout)).getChildAt(0));
        assertEquals("file:///android_asset/gov/index.html", shadowOf(page).getLastLoadedUrl());
    }
}
