/*
 * Exercises the launch flow and the home screen's channel handling against NewsServer, which setUp
 * starts before every test. launchHome plays a first start: with nothing saved, the cover page
 * forwards to HomeActivity. HomeActivity is then built from that intent and polled until its
 * navigation holds the server's nine channels. waitFor bridges background loading and the paused
 * main looper. The tests then switch pages, click views and read the started intents and dialogs
 * from Robolectric's shadows.
 */
package com.dalbeto.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.controller.CoverWebController;
import com.dalbeto.daily.fragment.AskListFragment;
import com.dalbeto.daily.fragment.AudioFragment;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.LocalDetailFragment;
import com.dalbeto.daily.fragment.MyGovcenterWebViewFragment;
import com.dalbeto.daily.fragment.NewsFragment;
import com.dalbeto.daily.fragment.PaperFragment;
import com.dalbeto.daily.fragment.PartyFragment;
import com.dalbeto.daily.widget.SlideNavigationView;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.PeopleUpdateManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.UIManager;
import com.dalbeto.manager.channel.ChannelDataUtils;
import com.dalbeto.stub.NewsServer;
import com.dalbeto.utils.Locate;
import com.dalbeto.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        NewsServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails with "timed out" after 15 s of real time. Each round runs 50 ms of main-looper
        // time and then sleeps 20 ms, so worker threads can finish and post.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The channel strip at the top of home; its adapter count is the number of channels shown.
     */
    private static SlideNavigationView nav(Activity a) {
        return (SlideNavigationView) a.findViewById(R.id.news_list_navigation);
    }

    /** Launcher to home as a first run: no cover, home gets the server's nine channels. */
    private HomeActivity launchHome() throws Exception {
        CoverPageActivity cover = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        assertEquals(View.GONE, cover.findViewById(R.id.skip_ad).getVisibility());
        // With no saved cover, the skip button stays hidden and the cover page starts HomeActivity
        // and finishes once NO_COVER_TIME of looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CoverPageActivity.NO_COVER_TIME));
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cover.isFinishing());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The channels arrive from the server in the background, so the count is polled rather
        // than read once.
        waitFor(() -> nav(home).getAdapter().getCount() == 9);
        return home;
    }

    @Test
    public void launchShowsServerChannelsAndSavesCover() throws Exception {
        final HomeActivity home = launchHome();
        // Position 7 is the government channel and gets MyGovcenterWebViewFragment; position 8
        // gets LocalDetailFragment with an institution_url argument.
        assertEquals("政务", nav(home).getAdapter().getItem(7).getAlias_name());
        List<BaseFragment> pages = ((HomePagerAdapter) home.getPager().getAdapter()).getFragments();
        assertEquals(9, pages.size());
        assertTrue(pages.get(0) instanceof NewsFragment);
        assertTrue(pages.get(1) instanceof AudioFragment);
        assertTrue(pages.get(3) instanceof PartyFragment);
        assertTrue(pages.get(4) instanceof AskListFragment);
        assertTrue(pages.get(5) instanceof PaperFragment);
        assertTrue(pages.get(7) instanceof MyGovcenterWebViewFragment);
        assertTrue(pages.get(8) instanceof LocalDetailFragment);
        assertEquals("http://api.news.example/h5/article?id=1299",
                pages.get(8).getArguments().getString("institution_url"));
        // The party page carries category id 9.
        assertEquals("9", pages.get(3).getCategoryid());
        // no location fix: the default city
        assertEquals("北京", Locate.getCity());
        // the cover for the next start is saved
        waitFor(() -> PreferenceUtils.getStringPreference(CoverWebController.KEY, null, home) != null);
    }

    @Test
    public void savedCoverSkipsAndOpensItsLink() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // Fetching the cover directly saves it under CoverWebController.KEY, so the next
        // CoverPageActivity finds a saved cover.
        new CoverWebController(ctx).getData();
        waitFor(() -> PreferenceUtils.getStringPreference(CoverWebController.KEY, null, ctx) != null);

        CoverPageActivity skip = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        View skipBtn = skip.findViewById(R.id.skip_ad);
        // With a saved cover the skip button shows. Clicking it starts only HomeActivity, so the
        // queue is empty after one pop.
        assertEquals(View.VISIBLE, skipBtn.getVisibility());
        skipBtn.performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(skip).getNextStartedActivity());

        CoverPageActivity tap = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        // Tapping the cover starts two activities, so two intents are popped in turn.
        tap.findViewById(R.id.cover).performClick();
        // the item opens on top of home (the latest started comes first)
        Intent item = shadowOf(tap).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(tap).getNextStartedActivity().getComponent().getClassName());
        // The detail intent carries the cover's item as a serialized GroupData under
        // NewsDetailActivity.DETAIL.
        assertEquals("http://api.news.example/h5/article?id=197",
                ((GroupData) item.getSerializableExtra(NewsDetailActivity.DETAIL)).getNews_link());
    }

    @Test
    public void switchingChannels() throws Exception {
        // A connected mobile network is set up before launch, which the video channel's tip below
        // depends on.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        final HomeActivity home = launchHome();
        ViewPager pager = home.getPager();
        View dateLayout = home.findViewById(R.id.main_date_layout);

        // Page 3 is the party channel, and it shows the date bar built from
        // HomeActivity.partyMonth and partyDay.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, dateLayout.getVisibility());
        assertEquals(HomeActivity.partyMonth + "月" + HomeActivity.partyDay + "日",
                ((android.widget.TextView) home.findViewById(R.id.main_date)).getText().toString());

        // Page 6 is the local channel. It becomes the current top channel and opens localDialog,
        // whose change-city button starts an activity for result with request code 2003.
        pager.setCurrentItem(6);
        assertEquals(View.GONE, dateLayout.getVisibility());
        assertEquals("本地", ChannelDataUtils.getInstance().getCurrentTopChannel().getAlias_name());
        assertTrue(home.localDialog.isShowing());
        home.localDialog.getContentView().findViewById(R.id.local_change_city).performClick();
        assertEquals(2003, shadowOf(home).getNextStartedActivityForResult().requestCode);

        // video channel on a mobile network: the tip, gone after 5 s
        pager.setCurrentItem(2);
        // Leaving the local page closes localDialog; the latest dialog is now the tip, which
        // closes after 5000 ms of looper time.
        assertFalse(home.localDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // instantiateItem returns the fragment the pager already holds for page 2, which gives
        // access to its list.
        ListView video = ((NewsFragment) home.getPager().getAdapter().instantiateItem(pager, 2)).getListView().getListView();
        waitFor(() -> video.getChildCount() > 1); // its focus group is drawn as focus images
        assertEquals("视频：两会现场", ((android.widget.TextView) video.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // title opens the introduction
        home.findViewById(R.id.party_toptitle_layout).performClick();
        assertEquals(IntroductionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // night mode restyles the title and the rows on screen
        pager.setCurrentItem(0);
        ListView rows = ((NewsFragment) home.getPager().getAdapter().instantiateItem(pager, 0)).getListView().getListView();
        // Rows must be on screen before the switch so their colours can be compared after it.
        waitFor(() -> rowColours(rows).size() > 0);
        // Night mode is saved first and changeUI then restyles the views. The title background is
        // checked at once, while the rows are checked only after the main looper has idled.
        SettingManager.setNightMode2(true, home);
        UIManager.getInstance().changeUI();
        assertEquals(home.getResources().getColor(R.color.title_bg_night),
                ((ColorDrawable) home.findViewById(R.id.hometitle_layout).getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singleton(home.getResources().getColor(R.color.night_item_news_bg)),
                rowColours(rows));
    }

    /** Background colours of the list's rows on screen. */
    private static java.util.Set<Integer> rowColours(ListView list) {
        // Rows whose background is not a ColorDrawable are skipped. The set keeps one entry per
        // colour, so a one-element set means every coloured row matches.
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getBackground() instanceof ColorDrawable) {
                colours.add(((ColorDrawable) list.getChildAt(i).getBackground()).getColor());
            }
        }
        return colours;
    }

    @Test
    public void channelSelectionReloadsHome() throws Exception {
        final HomeActivity home = launchHome();
        home.findViewById(R.id.btn_sort).performClick();
        // The sort button starts ChannelSelectedActivity for result. The same intent builds the
        // chooser and is later used to hand the result back to home.
        Intent sel = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ChannelSelectedActivity.class.getName(), sel.getComponent().getClassName());

        ChannelSelectedActivity chooser = Robolectric.buildActivity(ChannelSelectedActivity.class, sel)
                .setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.channel_list);
        assertEquals(9, list.getCount());
        // Clicking position 8 takes the last of the nine channels out of the selection, so after
        // the result home shows 8 channels and is back on page 0.
        list.performItemClick(null, 8, 8);
        chooser.findViewById(R.id.next_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Delivers RESULT_OK with no data to home's onActivityResult, keyed by the sort request's
        // intent.
        shadowOf(home).receiveResult(sel, Activity.RESULT_OK, null);
        assertEquals(8, nav(home).getAdapter().getCount());
        assertEquals(8, home.getPager().getAdapter().getCount());
        assertEquals(0, home.getPager().getCurrentItem());
    }

    @Test
    public void channelSelectionKeepsOneChannel() {
        // Built without an intent. After every row is clicked in order, exactly one row, the last,
        // is still checked.
        ChannelSelectedActivity chooser = Robolectric.buildActivity(ChannelSelectedActivity.class)
                .setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.channel_list);
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        assertEquals(1, list.getCheckedItemCount());
        assertTrue(list.isItemChecked(list.getCount() - 1));
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // Port 0 lets the system pick a free loopback port. Every path answers with a version_code
        // 9 update, whose description is the dialog message checked below.
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", ex -> {
            byte[] b = ("{\"result\":{\"errorCode\":0},\"data\":{\"version_code\":9,"
                    + "\"version_name\":\"2.0\",\"description\":\"新功能\",\"url\":\"http://x\"}}")
                    .getBytes("UTF-8");
            // The length sent is the UTF-8 byte count, which is larger than the character count
            // because the description is Chinese.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        srv.start();
        // The http.proxyPort system property is process-wide, so the finally block stops this
        // server and calls NewsServer.start() again whether or not the test passes.
        System.setProperty("http.proxyPort", "" + srv.getAddress().getPort());
        try {
            Activity a = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
            // checkUpdate works in the background, so the dialog is polled for.
            PeopleUpdateManager.getInstance().checkUpdate(a);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("新功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            srv.stop(0);
            NewsServer.start();
        }
    }

    @Test
    public void homeActivity2ShowsAssetChannels() {
        // Built without the cover page: five channels with the local channel last, and the sort
        // button hidden.
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        assertEquals(5, nav(home).getAdapter().getCount());
        assertEquals("本地", nav(home).getAdapter().getItem(4).getAlias_name());
        assertEquals(5, home.getPager().getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.btn_sort).getVisibility());
        assertNotNull(ChannelDataUtils.getInstance().getCurrentTopChannel());
        // Switching to page 3 makes the party channel the current top channel.
        home.getPager().setCurrentItem(3);
        assertEquals("党建", ChannelDataUtils.getInstance().getCurrentTopChannel().getAlias_name());
    }
}
