/*
 * Each test hosts NewsFragment in a bare FragmentActivity or in InstitutionActivity and points it
 * at a category served by the NewsServer stub. open() passes the category id, dir and key, then
 * commits synchronously so the fragment's view exists when it returns. Loads run in the
 * background, so waitFor() alternates looper time and real sleep until the adapter reaches the
 * expected count. Scrolling to the last row with setSelection asks for the next page. Rows are
 * built with the adapter's getView and clicked, and the resulting intent is read from the host
 * activity.
 */
package com.dalbeto.daily;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.NewsFragment;
import com.dalbeto.daily.ui.InstitutionActivity;
import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.daily.ui.NewsDetailActivity;
import com.dalbeto.daily.ui.PictureDetailActivity;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.stub.NewsServer;
import com.dalbeto.utils.FileUtils;
import com.dalbeto.utils.TimeUtils;
import com.dd.music.audio.DDAudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A news channel: cached list, first page, next pages, the end, and opening its rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	private NewsServer server;
	/**
	 * Replaced in lastPageShowsFooterAndCacheShowsListAtOnce, so open() always adds to the current
	 * host.
	 */
	private FragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		server = NewsServer.start();
		server.reset();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private NewsFragment open(String categoryid) {
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putString(BaseFragment.ARG_CATEGORY_ID, categoryid);
		args.putString(BaseFragment.ARG_DIR, "channel");
		// Example: open("12") passes key channel_12 under dir channel;
		// cleaningTheCacheKeepsDownloads builds a cache path from the same pair for category 1.
		args.putString(BaseFragment.ARG_KEY, "channel_" + categoryid);
		fragment.setArguments(args);
		// commitNow runs the transaction before returning, so getAdapter() and getListView() can
		// be used straight away.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	/**
	 * Up to 300 rounds of 20 ms looper time and 10 ms sleep; the condition is checked once more
	 * after the loop, so a miss fails as "timed out".
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	@Test
	public void loadsFirstPageThenNextPageByMaxId() throws Exception {
		NewsFragment fragment = open("1");
		final NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		// Rows come newest first: the first item of the first page is id 199.
		waitFor(() -> adapter.getCount() > 0);
		assertEquals("199", adapter.getNewsGroups().get(0).getGroup_data().get(0).getId());
		final int firstCount = adapter.getCount();
		// Ids are strings and are parsed to long, so 99 counts as below 199, which a string
		// comparison would not give.
		long maxId = Long.parseLong(adapter.getMaxId());

		ListView list = fragment.getListView().getListView();
		// Showing the last row is what asks for the next page.
		list.setSelection(adapter.getCount() - 1);
		waitFor(() -> adapter.getCount() > firstCount);
		List<NewsGroup> groups = adapter.getNewsGroups();
		// Only rows added after firstCount are checked; each must be older than the maxId recorded
		// before scrolling.
		for (NewsGroup group : groups.subList(firstCount, groups.size())) {
			for (GroupData data : group.getGroup_data()) {
				assertTrue(Long.parseLong(data.getId()) < maxId);
			}
		}
	}

	@Test
	public void lastPageShowsFooterAndCacheShowsListAtOnce() throws Exception {
		final NewsFragment fragment = open("12");
		final NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		// Category 12 has three rows in all, so scrolling to the end adds none: the footer is
		// attached instead and a no-data toast appears.
		waitFor(() -> adapter.getCount() == 3);
		ListView list = fragment.getListView().getListView();
		list.setSelection(adapter.getCount() - 1);
		waitFor(() -> fragment.getFooter_layout().getParent() != null);
		assertEquals(3, adapter.getCount());
		assertEquals(activity.getString(R.string.no_data_notify_text), ShadowToast.getTextOfLatestToast());

		// With no idling at all, the new fragment for the same category already has three rows,
		// which only the earlier load can have supplied.
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsFragment again = open("12");
		assertEquals(3, again.getAdapter().getCount());
	}

	@Test
	public void withoutNetworkTellsTheUser() throws Exception {
		// Clearing the active network makes the first load fail at once: an error toast, an empty
		// adapter and isRefreshFlag still true.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsFragment fragment = open("12");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.error_web_notify_text), ShadowToast.getTextOfLatestToast());
		assertEquals(0, fragment.getAdapter().getCount());
		assertTrue(fragment.isRefreshFlag());
	}

	private static View row(NewsFragment fragment, String id) {
		NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches on the first GroupData of each group; the view is built fresh through
			// getView, not taken from the list on screen.
			if (id.equals(adapter.getNewsGroups().get(i).getGroup_data().get(0).getId())) {
				return adapter.getView(i, null, fragment.getListView().getListView());
			}
		}
		// Fails the test when no loaded group starts with that id, e.g. for a row on a page not
		// yet loaded.
		throw new AssertionError("no row " + id);
	}

	private Intent tap(NewsFragment fragment, String id) {
		row(fragment, id).performClick();
		// Pops the intent the click started from the host activity; the result is null if the
		// click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String date(View row) {
		return ((TextView) row.findViewById(R.id.date)).getText().toString();
	}

	@Test
	public void tappingRowsOpensTheirScreens() throws Exception {
		final NewsFragment fragment = open("1");
		final NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		waitFor(() -> adapter.getCount() > 0);
		final int firstCount = adapter.getCount();
		ListView list = fragment.getListView().getListView();
		list.setSelection(adapter.getCount() - 1);
		// Rows are looked up by id across both pages, so the second page must have arrived and the
		// refresh must be over.
		waitFor(() -> adapter.getCount() > firstCount && !fragment.getListView().isRefreshing());

		Intent news = tap(fragment, "197");
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.news_detail_title);
		assertEquals("全国两会开幕 代表委员共商发展大计", title.getText().toString());
		WebView web = (WebView) detail.findViewById(R.id.news_detail_web);
		// The detail screen shows the title and loads the article page for id 197 into its
		// WebView.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://api.news.example/h5/article?id=197"));

		assertEquals(PictureDetailActivity.class.getName(), tap(fragment, "194").getComponent().getClassName());
		// A live row's date line is the formatted start time plus " 开始"; rows 184 and 183 both
		// open LiveRoomActivity.
		assertEquals(TimeUtils.getFormatTime(1709690400L) + " 开始", date(row(fragment, "184")));
		assertEquals(LiveRoomActivity.class.getName(), tap(fragment, "184").getComponent().getClassName());
		assertEquals(LiveRoomActivity.class.getName(), tap(fragment, "183").getComponent().getClassName());
	}

	@Test
	public void tappingAnAudioRowPlaysIt() throws Exception {
		String link = "http://api.news.example/media/597.mp3";
		// ShadowMediaPlayer only prepares data sources registered with it; this one is 5000 ms
		// long and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(5000, 0));
		final NewsFragment fragment = open("5");
		waitFor(() -> fragment.getAdapter().getCount() > 0);
		// Audio rows show a clock time on their date line, e.g. 08:30.
		assertEquals("08:30", date(row(fragment, "596")));
		// The tap starts playback in DDAudioManager with the media link as the current id, and its
		// intent opens NewsDetailActivity as audio.
		Intent intent = tap(fragment, "597");
		assertTrue(DDAudioManager.getInstance(activity).isPlaying());
		assertEquals(link, DDAudioManager.getInstance(activity).getCurrentMusicId());
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		assertEquals("audio", detail.articleType);
	}

	@Test
	public void institutionShowsItsOwnNews() throws Exception {
		// The institution id g1 and its name arrive as extras, and the screen holds its own
		// NewsFragment in R.id.my_l.
		Intent intent = new Intent().putExtra("institution_id", "g1").putExtra("institution_name", "市住建局");
		final InstitutionActivity institution = Robolectric.buildActivity(InstitutionActivity.class, intent).setup().get();
		// The fragment may not exist yet when polling starts, hence the null check before its rows
		// are counted.
		waitFor(() -> {
			NewsFragment f = (NewsFragment) institution.getSupportFragmentManager().findFragmentById(R.id.my_l);
			return f != null && f.getAdapter().getCount() == 2;
		});
		NewsFragment fragment = (NewsFragment) institution.getSupportFragmentManager().findFragmentById(R.id.my_l);
		assertEquals("g1", ((NewsSingleItemAdapter) fragment.getAdapter()).getOrgs().getId());
	}

	@Test
	public void cleaningTheCacheKeepsDownloads() throws Exception {
		String download = FileUtils.getDownloadFileUrl("mediadata");
		String list = FileUtils.getCacheFileUrl("channel", "channel_1");
		// A string in the download area and a 3000-byte array in the channel_1 cache;
		// getAutoCacheSize reports in KB, and the download is not counted, since the size drops to
		// 0B while the download remains.
		FileUtils.serializeObject(download, "kept");
		FileUtils.serializeObject(list, new byte[3000]);
		assertTrue(FileUtils.getAutoCacheSize().endsWith("KB"));
		// deleteAllCacheFile removes the list file and leaves the download readable as "kept".
		FileUtils.deleteAllCacheFile();
		assertEquals("kept", FileUtils.unserializeObject(download));
		assertTrue(!new File(list).exists());
		assertEquals("0B", FileUtils.getAutoCacheSize());
	}
}
