/*
 * Drives SearchActivity against NewsServer, which setUp starts and resets before the activity
 * opens, so each test sees the same results. find checks a search-type radio button, types the
 * word, clicks search and lets MyTest.settle run the pending work. The tests then read the adapter
 * and the labels on screen.
 */
package com.dalbeto.daily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbeto.daily.ui.SearchActivity;
import com.dalbeto.entry.GroupData;
import com.dalbeto.pulltorefresh.library.PullToRefreshBase;
import com.dalbeto.stub.NewsServer;
import com.dd.music.audio.DDAudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        NewsServer.start().reset();
        search = MyTest.open(SearchActivity.class, null);
    }

    private void find(String word, int type) throws Exception {
        ((android.widget.RadioButton) search.findViewById(type)).setChecked(true);
        ((EditText) search.findViewById(R.id.search_edit)).setText(word);
        search.findViewById(R.id.search_btn).performClick();
        MyTest.settle();
    }

    @Test
    public void textAndAudioSearch() throws Exception {
        // Hot words and recommendations are filled in when the activity opens, before any search.
        assertTrue(((LinearLayout) search.findViewById(R.id.search_hot_words)).getChildCount() > 0);
        assertTrue(((LinearLayout) search.findViewById(R.id.search_recommend)).getChildCount() > 0);
        find("视频", R.id.search_type_text);
        assertEquals("为您找到相关的文字结果", MyTest.text(search, R.id.search_count));
        int rows = search.getNewsAdapter().getCount();
        assertTrue(rows > 0 && rows < 10);
        // The text search returns between 1 and 9 rows, and the list's pull mode is DISABLED.
        assertEquals(PullToRefreshBase.Mode.DISABLED, search.getListView().getMode());

        find("新闻", R.id.search_type_audio);
        assertEquals("为您找到相关的音频结果", MyTest.text(search, R.id.search_count));
        GroupData first = search.getNewsAdapter().getItem(0);
        assertNotNull(first.getAudio_link());
        // ShadowMediaPlayer needs media info for a data source before it can play it, so the first
        // result's link is registered with a 60000 ms duration before its row is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getAudio_link()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ListView list = search.getListView().getListView();
        search.getNewsAdapter().getView(0, null, list).performClick();
        assertTrue(DDAudioManager.getInstance(search).isPlaying());
        assertEquals(first.getAudio_link(), DDAudioManager.getInstance(search).getCurrentMusicId());
        search.getNewsAdapter().getNewsList().add(null); // a result row without its item
        // getView must still return a row for the null item at the last position.
        assertNotNull(search.getNewsAdapter().getView(search.getNewsAdapter().getCount() - 1, null, list));
    }

    @Test
    public void noResultShowsDialogAndClears() throws Exception {
        // A first search fills the list, so the empty search after it has results to clear.
        find("视频", R.id.search_type_text);
        find("没有这个词", R.id.search_type_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有找到相关结果", shadowOf(dialog).getMessage().toString());
        assertEquals(0, search.getNewsAdapter().getCount());
        assertEquals(android.view.View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());
    }
}
