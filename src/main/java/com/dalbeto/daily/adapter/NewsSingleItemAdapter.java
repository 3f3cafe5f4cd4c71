/*
 * Feeds a pull-to-refresh news list: incoming NewsGroup lists are normalised by convertData, kept
 * in newsGroups, and shown one row per entry. convertData keeps focus (style 2), horizontal (3),
 * aggregate (4) and style-5 groups whole, and splits every other group into one-item groups, so
 * each such row carries exactly one GroupData. getItemViewType maps a row to an integer code, from
 * the group style or, for split rows, from that item's view_type string. getView switches on the
 * code and calls the matching static template's getView, passing the inflater, the context, the
 * image-on-Wi-Fi setting and, for some templates, the fragment or the accelerometer helper.
 */
package com.dalbeto.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbeto.daily.adapter.template.BaseAudioFocusEmptyTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeAdvert3Template;
import com.dalbeto.daily.adapter.template.BaseTypeAdvert4Template;
import com.dalbeto.daily.adapter.template.BaseTypeAsk1Template;
import com.dalbeto.daily.adapter.template.BaseTypeAsk2Template;
import com.dalbeto.daily.adapter.template.BaseTypeAsk3Template;
import com.dalbeto.daily.adapter.template.BaseTypeAudio2Template;
import com.dalbeto.daily.adapter.template.BaseTypeAudioTitle1Template;
import com.dalbeto.daily.adapter.template.BaseTypeAudioTitle2Template;
import com.dalbeto.daily.adapter.template.BaseTypeFlashesTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeFocusImgTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeFocusLocalTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeGovTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeGroup3Template;
import com.dalbeto.daily.adapter.template.BaseTypeGroup4Template;
import com.dalbeto.daily.adapter.template.BaseTypeHelp1Template;
import com.dalbeto.daily.adapter.template.BaseTypeHelp2Template;
import com.dalbeto.daily.adapter.template.BaseTypeHelp3Template;
import com.dalbeto.daily.adapter.template.BaseTypeImg1Template;
import com.dalbeto.daily.adapter.template.BaseTypeImgsTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeLiveAndInterViewTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeNewsTemplate;
import com.dalbeto.daily.adapter.template.BaseTypePartyTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeTopic2Template;
import com.dalbeto.daily.adapter.template.BaseTypeTopicAboutByGdvTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeTopicButtonTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeTopicCardTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeTopicFocusTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeTopicTitleTemplate;
import com.dalbeto.daily.adapter.template.BaseTypeVideo4Template;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.daily.sensor.AccelerateSensor;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.Org;
import com.dalbeto.manager.ADManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.pulltorefresh.library.PullToRefreshListView;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class NewsSingleItemAdapter extends BaseAdapter {
	/**
	 * String codes compared with GroupData.getView_type() in getItemViewType; only some of them
	 * are checked there, and the rest (the paper_* codes, audio_8, img_8, advert_0) fall through
	 * to the normal_2 row.
	 */
	public final static String TYPE_NORMAL_1 = "normal_1";
	public final static String TYPE_NORMAL_2 = "normal_2";
	public final static String TYPE_VIDEO_1 = "video_1";
	public final static String TYPE_VIDEO_2 = "video_2";
	public final static String TYPE_VIDEO_3 = "video_3";
	public final static String TYPE_VIDEO_4 = "video_4";
	public final static String TYPE_AUDIO_1 = "audio_1";
	public final static String TYPE_AUDIO_2 = "audio_2";
	public final static String TYPE_AUDIO_3 = "audio_3";
	public final static String TYPE_AUDIO_4 = "audio_4";
	public final static String TYPE_AUDIO_5 = "audio_5";
	public final static String TYPE_AUDIO_8 = "audio_8";
	public final static String TYPE_AUDIO_9 = "audio_8";
	public final static String TYPE_AUDIO_10 = "audio_10";
	public final static String TYPE_PAPER_1 = "paper_1";
	public final static String TYPE_PAPER_2 = "paper_2";
	public final static String TYPE_PAPER_3 = "paper_3";
	public final static String TYPE_PAPER_4 = "paper_4";
	public final static String TYPE_PAPER_5 = "paper_5";
	public final static String TYPE_TOPIC_1 = "topic_1";
	public final static String TYPE_TOPIC_2 = "topic_2";
	public final static String TYPE_TOPIC_3 = "topic_3";
	public final static String TYPE_TOPIC_TITLE = "type_topic_title";
	public final static String TYPE_TOPIC_BUTTON = "type_topic_button";
	public final static String TYPE_TOPIC_FOCUS = "type_topic_focus";
	public final static String TYPE_GOVERNMENT_1 = "government_1";
	public final static String TYPE_AUDIO_TITLE1 = "type_audio_title1";
	public final static String TYPE_AUDIO_TITLE2 = "type_audio_title2";
	public final static String TYPE_IMG_1 = "img_1";
	public final static String TYPE_IMG_2 = "img_2";
	public final static String TYPE_IMG_3 = "img_3";
	public final static String TYPE_IMG_4 = "img_4";
	public final static String TYPE_IMG_5 = "img_5";
	public final static String TYPE_IMG_6 = "img_6";
	public final static String TYPE_IMG_7 = "img_7";
	public final static String TYPE_IMG_8 = "img_8";
	public final static String TYPE_INTERVIEW_1 = "interview_1";
	public final static String TYPE_FLASHES_1 = "flashes_1";
	public final static String TYPE_LIVE_1 = "live_1";
	public final static String TYPE_HELP_1 = "help_1";
	public final static String TYPE_HELP_2 = "help_2";
	public final static String TYPE_HELP_3 = "help_3";
	public final static String TYPE_ASK_1 = "ask_1";
	public final static String TYPE_ASK_2 = "ask_2";
	public final static String TYPE_ASK_3 = "ask_3";
	public final static String TYPE_ADVERT_1 = "advert_1";
	public final static String TYPE_ADVERT_2 = "advert_2";
	public final static String TYPE_ADVERT_3 = "advert_3";
	public final static String TYPE_ADVERT_4 = "advert_4";
	public final static String TYPE_ADVERT_0 = "advert_0";
	public final static String TYPE_TOPIC_WEB = "type_topic_web";
	public final static String TYPE_PARTY_1 = "party_1";

	/**
	 * Integer row codes returned by getItemViewType and switched on in getView; each must stay in
	 * the range 0 to SINGLE_ITEM_TOTAL_NUMS - 1 because ListView recycling indexes its view cache
	 * by this value.
	 */
	public final static int INT_TYPE_NORMAL_1 = 0;
	public final static int INT_TYPE_NORMAL_2 = 1;
	public final static int INT_TYPE_VIDEO_1 = 2;
	public final static int INT_TYPE_VIDEO_2 = 3;
	public final static int INT_TYPE_VIDEO_3 = 4;
	public final static int INT_TYPE_VIDEO_4 = 5;
	public final static int INT_TYPE_AUDIO_1 = 6;
	public final static int INT_TYPE_AUDIO_2 = 7;
	public final static int INT_TYPE_AUDIO_3 = 8;
	public final static int INT_TYPE_AUDIO_4 = 9;
	public final static int INT_TYPE_AUDIO_5 = 10;
	public final static int INT_TYPE_AUDIO_8 = 37;
	public final static int INT_TYPE_AUDIO_10 = 48;
	public final static int INT_TYPE_PAPER_1 = 11;
	public final static int INT_TYPE_PAPER_2 = 12;
	public final static int INT_TYPE_PAPER_3 = 13;
	public final static int INT_TYPE_PAPER_4 = 14;
	public final static int INT_TYPE_ASK_2 = 16;
	public final static int INT_TYPE_ASK_1 = 49;
	public final static int INT_TYPE_ASK_3 = 50;
	public final static int INT_TYPE_HELP_1 = 17;
	public final static int INT_TYPE_HELP_2 = 18;
	public final static int INT_TYPE_HELP_3 = 41;
	public final static int INT_TYPE_LIVE_1 = 19;
	public final static int INT_TYPE_INTERVIEW_1 = 20;
	public final static int INT_TYPE_FLASHES_1 = 21;
	public final static int INT_TYPE_TOPIC_1 = 22;
	public final static int INT_TYPE_TOPIC_2 = 23;
	public final static int INT_TYPE_GOVERNMENT_1 = 24;
	public final static int INT_TYPE_IMGS = 25;
	public final static int INT_TYPE_TOPIC_WEB = 31;
	public final static int INT_TYPE_TOPIC_TITLE = 32;
	public final static int INT_TYPE_AUDIO_TITLE1 = 33;
	public final static int INT_TYPE_AUDIO_TITLE2 = 34;
	public final static int INT_TYPE_IMG1 = 36;
	public final static int INT_TYPE_ADVERT_1 = 42;
	public final static int INT_TYPE_ADVERT_2 = 43;
	public final static int INT_TYPE_ADVERT_3 = 44;
	public final static int INT_TYPE_TOPIC_FOCUS = 45;
	public final static int INT_TYPE_TOPIC_BUTTON = 46;
	public final static int INT_TYPE_ADVERT_4 = 47;
	public final static int INT_TYPE_TOPIC_3 = 51;
	public final static int INT_TYPE_PARTY_1 = 52;

	public final static String GROUP_STYLE1 = "1";// 纵向的单条列表
	public final static String GROUP_STYLE2 = "2";// 焦点图
	public final static String GROUP_STYLE3 = "3";// 横向滚动列表
	public final static String GROUP_STYLE4 = "4";// 聚合推荐列表
	/**
	 * Style-5 groups are kept whole by convertData and rendered as INT_TYPE_GROUP_5 through
	 * BaseTypeTopicAboutByGdvTemplate.
	 */
	public final static String GROUP_STYLE5 = "5";

	/**
	 * Row codes for whole (unsplit) groups, chosen from the group style; the focus variants also
	 * depend on the fragment's systype and categoryid.
	 */
	public final static int INT_TYPE_FOCUS_IMG = 26;
	public final static int INT_TYPE_FOCUS_AUDIO = 27;
	public final static int INT_TYPE_FOCUS_VIDEO = 28;
	public final static int INT_TYPE_FOCUS_ASK = 29;
	public final static int INT_TYPE_FOCUS_LOCAL = 30;
	public final static int INT_TYPE_GROUP_3 = 38;
	public final static int INT_TYPE_GROUP_4 = 39;
	public final static int INT_TYPE_GROUP_5 = 40;

	/**
	 * Returned by getViewTypeCount; the largest code in use is INT_TYPE_PARTY_1 = 52, so 53 covers
	 * 0..52, and any new code of 53 or more needs this raised.
	 */
	public final static int SINGLE_ITEM_TOTAL_NUMS = 53;

	/**
	 * Used both for inflating and by every template call in getView.
	 */
	private Context context;

	/**
	 * Rows after convertData: whole groups for styles 2 to 5, one-item groups for everything else;
	 * replaced on each set or add rather than edited in place by callers.
	 */
	private ArrayList<NewsGroup> newsGroups;
	private LayoutInflater inflater;

	private BaseFragment fragment;
	/**
	 * Read once in the constructor, so a change to the Wi-Fi image setting reaches the templates
	 * only through a new adapter.
	 */
	private boolean isOnlyWifi;
	/**
	 * Only stored and returned here; the adapter's own logic never reads it.
	 */
	private int previousCount;
	private PullToRefreshListView listView;
	/**
	 * Null until setAccelerateSenor is called; it is passed unchanged to BaseTypeGroup3Template
	 * for horizontal-scroll rows.
	 */
	private AccelerateSensor accelerateSenor;

	/**
	 * Full constructor; the fragment is needed by getItemViewType for style-2 rows and by the
	 * focus, local-focus and horizontal templates.
	 */
	public NewsSingleItemAdapter(Context context,
			PullToRefreshListView listView, BaseFragment fragment) {
		super();
		this.context = context;
		this.listView = listView;
		newsGroups = new ArrayList<NewsGroup>();
		inflater = LayoutInflater.from(this.context);
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		this.fragment = fragment;
	}

	/**
	 * Leaves fragment, listView and accelerateSenor null, so this adapter can only be given data
	 * without style-2 focus groups, because getItemViewType calls methods on the fragment for
	 * those.
	 */
	public NewsSingleItemAdapter(Context context) {
		super();
		this.context = context;
		newsGroups = new ArrayList<NewsGroup>();
		inflater = LayoutInflater.from(this.context);
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
	}

	/**
	 * 获取「总页面」的数据
	 */
	public ArrayList<NewsGroup> getNewsGroups() {
		// Returns the live list, not a copy, so changes made by the caller show up on the next
		// getCount or getView.
		return newsGroups;
	}

	/**
	 * 获得osgs组织机构
	 */
	private Org orgs;

	/**
	 * 设置「总页面」的数据
	 */
	public void setNewsGroups(ArrayList<NewsGroup> list) {
		// A null or empty list is ignored and the current rows stay; otherwise the whole content
		// is replaced by the converted list.
		if (!CheckUtils.isEmptyList(list)) {
			newsGroups = convertData(list);
		}
	}

	/**
	 * 为「总页面」增加数据
	 */
	public void addMoreData(ArrayList<NewsGroup> list) {
		// Appends to the already converted rows and converts everything again; rows split earlier
		// keep their style and hold one item, so splitting them again gives one row each, and the
		// ADManager step also runs again over the whole list.
		if (newsGroups != null) {
			newsGroups.addAll(list);
			newsGroups = convertData(newsGroups);
		}
	}

	/**
	 * @Title: setOrgs
	 * @Description: osgs组织机构
	 * @param orgs
	 * @return void 返回类型
	 */
	public void setOrgs(Org orgs) {
		this.orgs = orgs;
	}

	/**
	 * @Title: getOrgs
	 * @Description: 返回osgs组织结构
	 * @return Org 返回类型
	 */
	public Org getOrgs() {
		return orgs;
	}

	/**
	 * 转换数组：先删除无效广告，再把单条列表样式的分组拆成每条数据一个分组，
	 * 其它样式的分组保持不变。
	 * 
	 * @param newsGroups
	 */
	private ArrayList<NewsGroup> convertData(ArrayList<NewsGroup> newsGroups) {
		// Start time, used only for the timing log at the end.
		long s = System.currentTimeMillis();

		// Runs on the incoming list itself before the copy loop, so whatever it changes there is
		// what the loop sees.
		ADManager.getInstance().deleNewsGroupsInvalidAd(newsGroups);

		ArrayList<NewsGroup> tempGroups = new ArrayList<NewsGroup>();
		// Null groups are skipped, and a style-2 group with no data is dropped, so neither ever
		// becomes a row.
		for (NewsGroup newsGroup : newsGroups) {
			if (newsGroup != null) {
				// Example: a style-2 group with four items stays one row (a carousel), whereas a
				// style-1 group with four items becomes four rows.
				if (GROUP_STYLE2.equals(newsGroup.getGroup_style())) {
					if (CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
						tempGroups.add(newsGroup);
					}
				} else if (GROUP_STYLE5.equals(newsGroup.getGroup_style())) {
					// Style-5 groups are kept whole even when their data is empty, unlike style 2.
					tempGroups.add(newsGroup);
				} else if (GROUP_STYLE3.equals(newsGroup.getGroup_style())) {
					// 横向滚动
					tempGroups.add(newsGroup);
				} else if (GROUP_STYLE4.equals(newsGroup.getGroup_style())) {
					// 聚合
					tempGroups.add(newsGroup);
				} else {
					// 拆分数据
					if (!CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
						// Each item gets its own group that copies the parent's card code, code,
						// data type, head, style and tail; a parent with null or empty data
						// produces no rows.
						for (GroupData groupData : newsGroup.getGroup_data()) {
							NewsGroup temp = new NewsGroup();
							temp.setGroup_card_code(newsGroup
									.getGroup_card_code());
							temp.setGroup_code(newsGroup.getGroup_code());
							temp.setGroup_data(newsGroup.getGroup_data());
							temp.setGroup_data_type(newsGroup
									.getGroup_data_type());
							temp.setGroup_head(newsGroup.getGroup_head());
							temp.setGroup_style(newsGroup.getGroup_style());
							temp.setGroup_tail(newsGroup.getGroup_tail());
							// The one-element list makes getGroup_data().get(0) in getItemViewType
							// refer to this item alone, and getMaxId reads this item's id when it
							// is last.
							ArrayList<GroupData> tempDatas = new ArrayList<GroupData>();
							tempDatas.add(groupData);
							temp.setGroup_data(tempDatas);
							tempGroups.add(temp);
						}
					}
				}
			}
		}
		// Logs the converted rows, their count and the conversion time in milliseconds.
		MLog.list("~~~newsGroups==", tempGroups);
		MLog.i("~~~newsGroups size=" + tempGroups.size());

		long e = System.currentTimeMillis();
		MLog.i("convertData time=" + (e - s));
		return tempGroups;
	}

	@Override
	public int getCount() {
		// Zero rows when the list is null, so getView and getItemViewType are not asked for
		// positions in that case.
		return newsGroups == null ? 0 : newsGroups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the NewsGroup for the row, which for split rows holds a single GroupData.
		return newsGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable once rows are added or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null if the list is empty; with data, every code, including unlisted ones, ends in
		// a template call.
		View view = null;
		if (!CheckUtils.isEmptyList(newsGroups)) {
			int view_type = getItemViewType(position);
			switch (view_type) {
			case INT_TYPE_NORMAL_1:
			case INT_TYPE_NORMAL_2:
			case INT_TYPE_VIDEO_1:
			case INT_TYPE_AUDIO_1:
			case INT_TYPE_TOPIC_1:
			case INT_TYPE_PAPER_1:
			// Several codes share the plain news template, as do NORMAL_2 and the default branch.
			case INT_TYPE_ADVERT_2:
				view = BaseTypeNewsTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			// VIDEO_2 and VIDEO_4 use the same template; the boolean argument (false here, true
			// for VIDEO_4) and the position are what tell them apart.
			case INT_TYPE_VIDEO_2:
				view = BaseTypeVideo4Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context, false, position);
				break;
			case INT_TYPE_VIDEO_4:
				MLog.s("video::INT_TYPE_VIDEO_4");
				view = BaseTypeVideo4Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context, true, position);
				break;
			case INT_TYPE_AUDIO_2:
				view = BaseTypeAudio2Template.getView(convertView,
						newsGroups.get(position), inflater, context);
				break;
			case INT_TYPE_ASK_2:
				view = BaseTypeAsk2Template.getView(convertView,
						newsGroups.get(position), inflater, context);
				break;
			case INT_TYPE_HELP_1:
				view = BaseTypeHelp1Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_HELP_2:
				view = BaseTypeHelp2Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_LIVE_1:
			case INT_TYPE_INTERVIEW_1:
				view = BaseTypeLiveAndInterViewTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_FLASHES_1:
				view = BaseTypeFlashesTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_TOPIC_2:
				view = BaseTypeTopic2Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_GOVERNMENT_1:
				view = BaseTypeGovTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_IMGS:
				view = BaseTypeImgsTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_TOPIC_TITLE:
				view = BaseTypeTopicTitleTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_AUDIO_TITLE1:
				view = BaseTypeAudioTitle1Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_AUDIO_TITLE2:
				view = BaseTypeAudioTitle2Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_IMG1:
				view = BaseTypeImg1Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			// Focus video and focus image share one template; the fragment is cast to
			// BaseListFragment, so these rows need a fragment of that type.
			case INT_TYPE_FOCUS_VIDEO:
			case INT_TYPE_FOCUS_IMG:
				view = BaseTypeFocusImgTemplate.getView(convertView,
						newsGroups.get(position), inflater, context,
						(BaseListFragment) fragment);
				break;
			// Also casts the fragment to BaseListFragment and hands over accelerateSenor, which is
			// null unless it was set beforehand.
			case INT_TYPE_GROUP_3:
				view = BaseTypeGroup3Template.getView(convertView,
						newsGroups.get(position), inflater, context,
						accelerateSenor, (BaseListFragment) fragment);
				break;
			case INT_TYPE_GROUP_4:
				view = BaseTypeGroup4Template.getView(convertView,
						newsGroups.get(position), inflater, context);
				break;
			case INT_TYPE_GROUP_5:
				view = BaseTypeTopicAboutByGdvTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_HELP_3:
				view = BaseTypeHelp3Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			// Focus rows for the category checked in getItemViewType get a layout that ignores the
			// group's data.
			case INT_TYPE_FOCUS_AUDIO:
				view = BaseAudioFocusEmptyTemplate.getView(convertView,
						inflater);
				break;
			case INT_TYPE_FOCUS_LOCAL:
				view = BaseTypeFocusLocalTemplate.getView(convertView,
						newsGroups.get(position), inflater, context, fragment);
				break;
			case INT_TYPE_ADVERT_3:
				view = BaseTypeAdvert3Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_TOPIC_FOCUS:
				view = BaseTypeTopicFocusTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_TOPIC_BUTTON:
				view = BaseTypeTopicButtonTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_ADVERT_4:
				// Static, so it records the last position rendered as advert_4 across every
				// adapter instance, updated whenever such a row is built or rebuilt while
				// scrolling.
				advert4_postion = position;
				view = BaseTypeAdvert4Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_ASK_1:
				view = BaseTypeAsk1Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_ASK_3:
				view = BaseTypeAsk3Template.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_PARTY_1:
				view = BaseTypePartyTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case INT_TYPE_TOPIC_3:
				view = BaseTypeTopicCardTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			// Codes with no case of their own, such as AUDIO_3, AUDIO_4, AUDIO_5, AUDIO_10,
			// VIDEO_3, TOPIC_WEB, ADVERT_1 and FOCUS_ASK, are drawn by the plain news template.
			default:
				view = BaseTypeNewsTemplate.getView(convertView,
						newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			}

		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		int view_type = INT_TYPE_NORMAL_1;

		// Each result depends only on the row's group style, the fragment's systype and
		// categoryid, and the first item's view_type, so the same row always gets the same code
		// while those stay fixed.
		NewsGroup newsgroup = newsGroups.get(position);
		String group_style = newsgroup.getGroup_style();
		// The order matters: an "ask" systype wins over the category checks, so an ask fragment
		// with category "5" still gets INT_TYPE_FOCUS_ASK.
		if (GROUP_STYLE2.equals(group_style)) {
			// 焦点图
			if ("ask".equals(fragment.getSystype())) {
				// 如果是问政
				view_type = INT_TYPE_FOCUS_ASK;
			} else if ("5".equals(fragment.getCategoryid())) {
				// Category "5" gives the audio focus row and "7" the video focus row; any other
				// category gives the image focus row.
				view_type = INT_TYPE_FOCUS_AUDIO;
			} else if ("7".equals(fragment.getCategoryid())) {
				view_type = INT_TYPE_FOCUS_VIDEO;
			} else {
				view_type = INT_TYPE_FOCUS_IMG;
			}
		} else if (GROUP_STYLE3.equals(group_style)) {
			// 横向滚动
			view_type = INT_TYPE_GROUP_3;
		} else if (GROUP_STYLE4.equals(group_style)) {
			// 聚合
			view_type = INT_TYPE_GROUP_4;
		} else if (GROUP_STYLE5.equals(group_style)) {
			// Any other style, including null, "1" and unknown values, is treated as a split row
			// and is typed by its single item.
			view_type = INT_TYPE_GROUP_5;
		} else {
			// 无法识别的类型按 normal_2 显示
			view_type = INT_TYPE_NORMAL_2;
			// 取出 list 中的数据
			if (newsgroup.getGroup_data() != null) {
				// Only the first item is read; after convertData split rows hold exactly one, so
				// this is that row's own item.
				GroupData group_data = newsgroup.getGroup_data().get(0);
				String type = group_data.getView_type();
				// A blank or unrecognised view_type leaves the row as NORMAL_2, for example
				// "audio_8" or "paper_1".
				if (!CheckUtils.isEmptyStr(type)) {
					if (TYPE_NORMAL_1.equals(type)) {
						view_type = INT_TYPE_NORMAL_1;
					} else if (TYPE_NORMAL_2.equals(type)) {
						view_type = INT_TYPE_NORMAL_2;
					} else if (TYPE_AUDIO_1.equals(type)) {
						view_type = INT_TYPE_AUDIO_1;
					} else if (TYPE_AUDIO_2.equals(type)) {
						view_type = INT_TYPE_AUDIO_2;
					} else if (TYPE_AUDIO_3.equals(type)) {
						view_type = INT_TYPE_AUDIO_3;
					} else if (TYPE_AUDIO_4.equals(type)) {
						view_type = INT_TYPE_AUDIO_4;
					} else if (TYPE_AUDIO_5.equals(type)) {
						view_type = INT_TYPE_AUDIO_5;
					} else if (TYPE_AUDIO_10.equals(type)) {
						view_type = INT_TYPE_AUDIO_10;
					} else if (TYPE_VIDEO_1.equals(type)) {
						view_type = INT_TYPE_VIDEO_1;
					} else if (TYPE_VIDEO_2.equals(type)) {
						view_type = INT_TYPE_VIDEO_2;
					} else if (TYPE_VIDEO_3.equals(type)) {
						view_type = INT_TYPE_VIDEO_3;
					} else if (TYPE_VIDEO_4.equals(type)) {
						view_type = INT_TYPE_VIDEO_4;
					} else if (TYPE_TOPIC_1.equals(type)) {
						view_type = INT_TYPE_TOPIC_1;
					} else if (TYPE_TOPIC_2.equals(type)) {
						view_type = INT_TYPE_TOPIC_2;
					} else if (TYPE_GOVERNMENT_1.equals(type)) {
						view_type = INT_TYPE_GOVERNMENT_1;
					} else if (TYPE_FLASHES_1.equals(type)) {
						view_type = INT_TYPE_FLASHES_1;
					} else if (TYPE_LIVE_1.equals(type)) {
						// 视频直播
						view_type = INT_TYPE_LIVE_1;
					} else if (TYPE_INTERVIEW_1.equals(type)) {
						view_type = INT_TYPE_INTERVIEW_1;
					} else if (TYPE_TOPIC_WEB.equals(type)) {
						view_type = INT_TYPE_TOPIC_WEB;
					} else if (TYPE_TOPIC_TITLE.equals(type)) {
						view_type = INT_TYPE_TOPIC_TITLE;
					} else if (TYPE_AUDIO_TITLE1.equals(type)) {
						view_type = INT_TYPE_AUDIO_TITLE1;
					} else if (TYPE_AUDIO_TITLE2.equals(type)) {
						view_type = INT_TYPE_AUDIO_TITLE2;
					} else if (TYPE_ASK_1.equals(type)) {
						view_type = INT_TYPE_ASK_1;
					} else if (TYPE_ASK_2.equals(type)) {
						view_type = INT_TYPE_ASK_2;
					} else if (TYPE_ASK_3.equals(type)) {
						view_type = INT_TYPE_ASK_3;
					} else if (TYPE_HELP_1.equals(type)) {
						view_type = INT_TYPE_HELP_1;
					} else if (TYPE_HELP_2.equals(type)) {
						view_type = INT_TYPE_HELP_2;
					} else if (TYPE_IMG_1.equals(type)) {
						// img_1 has its own layout, while img_2 to img_7 all share the image-group
						// code 25 (BaseTypeImgsTemplate), for example "img_3" gives 25.
						view_type = INT_TYPE_IMG1;
					} else if (TYPE_IMG_2.equals(type)
							|| TYPE_IMG_3.equals(type)
							|| TYPE_IMG_4.equals(type)
							|| TYPE_IMG_5.equals(type)
							|| TYPE_IMG_6.equals(type)
							|| TYPE_IMG_7.equals(type)) {
						view_type = INT_TYPE_IMGS;// 图片组
					} else if (TYPE_HELP_3.equals(type)) {
						view_type = INT_TYPE_HELP_3;
					} else if (TYPE_ADVERT_1.equals(type)) {
						view_type = INT_TYPE_ADVERT_1;
					} else if (TYPE_ADVERT_2.equals(type)) {
						view_type = INT_TYPE_ADVERT_2;
					} else if (TYPE_ADVERT_3.equals(type)) {
						view_type = INT_TYPE_ADVERT_3;
					} else if (TYPE_ADVERT_4.equals(type)) {
						view_type = INT_TYPE_ADVERT_4;
					} else if (TYPE_TOPIC_BUTTON.equals(type)) {
						view_type = INT_TYPE_TOPIC_BUTTON;
					} else if (TYPE_TOPIC_FOCUS.equals(type)) {
						view_type = INT_TYPE_TOPIC_FOCUS;
					} else if (TYPE_TOPIC_3.equals(type)) {
						view_type = INT_TYPE_TOPIC_3;
					} else if (TYPE_PARTY_1.equals(type)) {
						// party_1 is the highest code, 52, which is why the view type count is 53.
						view_type = INT_TYPE_PARTY_1;
					}
				}
			}
		}

		return view_type;
	}

	@Override
	public int getViewTypeCount() {
		// Fixed rather than computed from the rows, so recycled views are cached per code across
		// the list.
		return SINGLE_ITEM_TOTAL_NUMS;
	}

	/**
	 * Value set by setPreviousCount; nothing else in this adapter changes it.
	 */
	public int getPreviousCount() {
		return previousCount;
	}

	public void setPreviousCount(int previousCount) {
		this.previousCount = previousCount;
	}

	/**
	 * Returns the id of the last item of the last row, used as the paging marker; with split rows
	 * that row usually holds one item.
	 */
	public String getMaxId() {
		if (newsGroups != null && newsGroups.size() > 0) {
			NewsGroup lastNewsGroup = newsGroups.get(newsGroups.size() - 1);
			if (lastNewsGroup != null && lastNewsGroup.getGroup_data() != null) {
				List<GroupData> newsGroupDatas = lastNewsGroup.getGroup_data();
				if (newsGroupDatas != null && newsGroupDatas.size() > 0) {
					GroupData groupData = newsGroupDatas.get(newsGroupDatas
							.size() - 1);
					if (groupData != null) {
						return groupData.getId();
					}
				}
			}
		}
		// 如果没有数据则返回空
		return "";
	}

	/**
	 * Shared by all instances and starts at 0 until an advert_4 row is first rendered by getView.
	 */
	public static int advert4_postion = 0;

	public AccelerateSensor getAccelerateSenor() {
		return accelerateSenor;
	}

	/**
	 * Takes effect on the next horizontal-scroll row built by getView; rows already on screen keep
	 * the helper they were given.
	 */
	public void setAccelerateSenor(AccelerateSensor accelerateSenor) {
		this.accelerateSenor = accelerateSenor;
	}
}
