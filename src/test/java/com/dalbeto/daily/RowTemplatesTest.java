/*
 * Checks that NewsSingleItemAdapter chooses the right row drawer for each item view_type and each
 * group_style. setUp builds one JSON feed and passes the parsed groups to an adapter tied to a
 * NewsFragment. The first group holds one item per SINGLE entry, and four two-item groups follow
 * it. Positions 0 to SINGLE.length - 1 follow SINGLE's order, and the next four positions are
 * groups 2 to 5. drawnBy names a row's template from its tag, and texts flattens a row's text for
 * content checks.
 */
package com.dalbeto.daily;

import android.hardware.Sensor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.NewsFragment;
import com.dalbeto.daily.sensor.AccelerateSensor;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.base.App;
import com.dd.music.audio.DDAudioManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Every row type of a news list is drawn by its own template, from the item it shows. */
@RunWith(RobolectricTestRunner.class)
public class RowTemplatesTest {

	/** view_type of each single item and what draws it: a holder class or a row layout. */
	private static final String[][] SINGLE = { { "normal_1", "BaseTypeNewsViewHolder" },
			{ "video_2", "template_base_type_video4" }, { "video_4", "template_base_type_video4" },
			{ "audio_2", "template_base_type_audio2" }, { "ask_1", "template_base_type_ask1" },
			{ "ask_2", "template_base_type_ask2" }, { "ask_3", "template_base_type_ask3" },
			{ "help_1", "template_base_type_help1" }, { "help_2", "template_base_type_help2" },
			{ "help_3", "template_base_type_help3" }, { "live_1", "BaseTypeNewsViewHolder" },
			{ "interview_1", "BaseTypeNewsViewHolder" }, { "flashes_1", "template_base_type_flashes" },
			{ "topic_2", "BaseTypeSubjectViewHolder" }, { "topic_3", "BaseTypeTopicCardViewHolder" },
			{ "government_1", "template_base_type_gov" }, { "img_1", "template_base_type_img1" },
			{ "img_4", "template_base_type_imgs" }, { "type_topic_title", "template_base_type_topic_title" },
			{ "type_audio_title1", "template_base_type_audio_title1" },
			{ "type_audio_title2", "template_base_type_audio_title2" },
			{ "type_topic_focus", "BaseTypeTopicFocusTemplate$ViewHolder" },
			{ "type_topic_button", "BaseTypeTopicButtonTemplate$ViewHolder" },
			{ "advert_3", "template_base_type_advert3" }, { "advert_4", "template_base_type_advert4" },
			{ "party_1", "BaseTypePartyTemplate$BaseTypePartyViewHolder" } };

	/**
	 * Built fresh before every test; drawnBy uses its resources to turn layout ids back into
	 * names.
	 */
	private FragmentActivity activity;
	private NewsSingleItemAdapter adapter;
	/**
	 * Only passed to getView as the parent and never attached to a window.
	 */
	private ViewGroup parent;

	@Before
	public void setUp() {
		// The fragment gets category id 1, and its onCreate runs before the adapter is built
		// around it.
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putString(BaseFragment.ARG_CATEGORY_ID, "1");
		fragment.setArguments(args);
		fragment.onCreate(null);
		adapter = new NewsSingleItemAdapter(activity, null, fragment);
		parent = new FrameLayout(activity);
		// Gson's fromJson reads leniently, so the single-quoted JSON parses. Every item's
		// short_title is t_ plus its view_type, which ties a row to its item by text.
		StringBuilder json = new StringBuilder("[{'group_style':'1','group_data':[");
		for (String[] row : SINGLE) {
			json.append("{'view_type':'").append(row[0]).append("','short_title':'t_").append(row[0])
					.append("','news_link':'http://api.news.example/a','comment_count':'5',"
							+ "'description':'d','show_title':'1','medias_times':'65','subjectTags':['k1','k2']},");
		}
		// This advert_0 item closes the comma the loop leaves, and the count check expects it to
		// get no row. Groups 2 to 5 carry two items each and must come out as one row apiece.
		json.append("{'view_type':'advert_0','short_title':'dropped'}]},"
				+ "{'group_style':'2','group_data':[{'short_title':'f1'},{'short_title':'f2'}]},"
				+ "{'group_style':'3','group_data':[{'short_title':'g3a','type':'audio','audio_link':'http://a/1.mp3'},"
				+ "{'short_title':'g3b','type':'audio','audio_link':'http://a/2.mp3'}]},"
				+ "{'group_style':'4','group_data':[{'short_title':'g4a'},{'short_title':'g4b'}]},"
				+ "{'group_style':'5','group_data':[{'short_title':'g5a'},{'short_title':'g5b'}]}]");
		ArrayList<NewsGroup> groups = new Gson().fromJson(json.toString(),
				new TypeToken<ArrayList<NewsGroup>>() {
				}.getType());
		adapter.setNewsGroups(groups);
	}

	@Test
	public void everyRowTypeIsDrawnByItsTemplate() throws Exception {
		// 26 SINGLE rows plus one row per multi-item group gives 30; the advert_0 item adds
		// nothing.
		assertEquals(SINGLE.length + 4, adapter.getCount());
		for (int i = 0; i < SINGLE.length; i++) {
			View row = adapter.getView(i, null, parent);
			// The view_type is the assertion message, so a failure names the row type.
			assertEquals(SINGLE[i][0], SINGLE[i][1], drawnBy(row));
			// These three row types are left out of the title-text check.
			if (!SINGLE[i][0].matches("advert_4|type_topic_button|topic_3")) {
				assertTrue(SINGLE[i][0], texts(row).contains("t_" + SINGLE[i][0]));
			}
		}
		int focus = SINGLE.length;
		// Group 2 becomes a focus-picture pager, groups 3 and 4 become shared layouts whose text
		// holds their second item, and group 5 gets a holder of its own.
		assertEquals("BaseTypeFocusImgTemplate$ViewHolder", drawnBy(adapter.getView(focus, null, parent)));
		assertEquals("template_base_type_group3", drawnBy(adapter.getView(focus + 1, null, parent)));
		assertTrue(texts(adapter.getView(focus + 1, null, parent)).contains("g3b"));
		assertEquals("template_base_type_group4", drawnBy(adapter.getView(focus + 2, null, parent)));
		assertTrue(texts(adapter.getView(focus + 2, null, parent)).contains("g4b"));
		assertEquals("BaseTypeTopicAboutByGdvTemplate$ViewHolder", drawnBy(adapter.getView(focus + 3, null, parent)));
	}

	@Test
	public void rowsAreReusedOnlyByTheirOwnTemplate() {
		// Position 4 is ask_1. Handing its own row back returns the same view, while help_1 (7)
		// and normal_1 (0) inflate new views even when given it.
		View ask1 = adapter.getView(4, null, parent);
		assertSame(ask1, adapter.getView(4, ask1, parent));
		assertNotSame(ask1, adapter.getView(7, ask1, parent));
		assertNotSame(ask1, adapter.getView(0, ask1, parent));
		String rowTexts = texts(ask1);
		// The ask row shows the description d after the reply label.
		assertTrue(rowTexts, rowTexts.contains("回复  d"));
		// normal_1 shows comment_count 5 next to the comment label.
		assertTrue(texts(adapter.getView(0, null, parent)).contains("5评论"));
		// Position 3 is audio_2; its medias_times of 65 seconds shows as 01:05.
		assertTrue(texts(adapter.getView(3, null, parent)).contains("01:05"));
	}

	@Test
	public void focusPicturesShowTheTitleOfTheirPage() {
		// The group 2 row pages through its two items, and moving to page 1 puts f2 in the row's
		// single title view.
		View row = adapter.getView(SINGLE.length, null, parent);
		ViewPager pager = (ViewPager) row.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(texts(row).contains("f1"));
		pager.setCurrentItem(1);
		assertEquals("f2", ((TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void shakePlaysTheStripsNextAudio() {
		AccelerateSensor sensor = new AccelerateSensor(activity);
		// The sensor is handed to the adapter before the group 3 strip row is built. A reading of
		// 30 on the x axis is then fed, and the strip's first audio link is expected to be
		// current.
		adapter.setAccelerateSenor(sensor);
		adapter.getView(SINGLE.length + 1, null, parent);
		sensor.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 30f, 0f, 0f }).build());
		assertEquals("http://a/1.mp3", DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId());
	}

	/** Layout name of a shared row holder, else the holder's class name. */
	private String drawnBy(View row) throws Exception {
		Object tag = row.getTag();
		String name = tag.getClass().getName();
		// Shared holders keep their layout resource id in the private int field mLayout. Reading
		// it by reflection and turning it into an entry name gives, for example,
		// template_base_type_ask1.
		if (name.endsWith("$RowViewHolder")) {
			Field layout = tag.getClass().getDeclaredField("mLayout");
			layout.setAccessible(true);
			return activity.getResources().getResourceEntryName(layout.getInt(tag));
		}
		// Holders nested in a ...Template class keep the outer name, as in
		// BaseTypeTopicFocusTemplate$ViewHolder. Other nested holders keep only what follows the
		// last '$', as in BaseTypeNewsViewHolder. A name with neither gives lastIndexOf -1, so the
		// whole name comes back.
		return name.substring(name.lastIndexOf(name.contains("Template$") ? '.' : '$') + 1);
	}

	/**
	 * Walks the tree depth-first and appends each TextView's text followed by '|'. Views that are
	 * neither TextViews nor ViewGroups add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
