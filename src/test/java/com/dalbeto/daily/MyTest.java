/*
 * Exercises the screens reached from MyActivity against the NewsServer stub: login and logout
 * across chained activities, third-party login, night mode, push and cache switches, feedback, hot
 * apps, favourites, comments, subscriptions and unread dots. Robolectric does not pass results
 * between activities. Each step therefore takes the next started intent, builds that activity with
 * it, and hands its result back by hand with receiveResult. settle() gives background requests
 * time to finish before assertions run, and PublicCallsTest reuses it. Stored state is checked
 * through UserCenterManager, SettingManager, SubscribeManager and MessageDataUtils as well as on
 * screen.
 */
package com.dalbeto.daily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.dalbeto.daily.ui.*;
import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.MessageData;
import com.dalbeto.manager.CollectManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.SubscribeManager;
import com.dalbeto.manager.message.MessageDataUtils;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.stub.NewsServer;
import com.dalbeto.utils.FileUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class MyTest {
    /**
     * Kept so feedbackIsPostedAndScreenCloses can read what was posted to the stub.
     */
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        server.reset();
    }

    /**
     * 25 rounds of 200 ms main-looper time and 30 ms real sleep give 5 seconds of looper time and
     * at least 750 ms of wall time; there is no completion check, so background work simply gets
     * that long.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    /**
     * The intent may be null when the screen needs no extras; settle() runs after setup() so that
     * loads started while the screen comes up have landed.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Works only while the background is a plain ColorDrawable, which is how the night-mode checks
     * read colours.
     */
    static int colour(View v) {
        return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void accountLoginThenLogout() throws Exception {
        // The controller is kept so that pause().resume() can later make MyActivity redraw for the
        // signed-in user.
        ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = c.get();
        assertEquals("点击登录", text(my, R.id.avatar_name));
        my.findViewById(R.id.avatar_lay_bg).performClick();
        // getNextStartedActivity pops the intent MyActivity just fired; opening LoginActivity with
        // it lets receiveResult match it later.
        Intent toLogin = shadowOf(my).getNextStartedActivity();
        LoginActivity login = open(LoginActivity.class, toLogin);
        login.findViewById(R.id.login_people).performClick();
        Intent toPeople = shadowOf(login).getNextStartedActivity();
        PeopleLoginActivity people = open(PeopleLoginActivity.class, toPeople);
        Button button = people.findViewById(R.id.login);
        // With both fields empty, the login button is disabled.
        assertFalse(button.isEnabled());
        ((EditText) people.findViewById(R.id.username)).setText("zhangsan");
        ((EditText) people.findViewById(R.id.password)).setText("wrong");
        // A wrong password keeps the screen open and shows the error in people_login_layout_tips.
        button.performClick();
        settle();
        assertEquals("密码错误", text(people, R.id.people_login_layout_tips));
        ((EditText) people.findViewById(R.id.password)).setText("123456");
        button.performClick();
        settle();
        // The right password ends PeopleLoginActivity with RESULT_OK; handing that result up
        // closes LoginActivity, and MyActivity shows the user's name only after a pause and
        // resume.
        assertEquals(Activity.RESULT_OK, shadowOf(people).getResultCode());
        shadowOf(login).receiveResult(toPeople, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        shadowOf(my).receiveResult(toLogin, Activity.RESULT_OK, null);
        c.pause().resume();
        assertEquals("张三", text(my, R.id.avatar_name));

        // Once signed in, the same avatar click opens UserInfoActivity instead of LoginActivity.
        my.findViewById(R.id.avatar_lay_bg).performClick();
        Intent toInfo = shadowOf(my).getNextStartedActivity();
        UserInfoActivity info = open(UserInfoActivity.class, toInfo);
        assertEquals("13800000001", text(info, R.id.userinfo_phone));
        info.findViewById(R.id.userinfo_logout).performClick();
        // Logout reports result code 27 and clears the signed-in state before MyActivity receives
        // it; once it has, isFalseLogin holds.
        assertEquals(27, shadowOf(info).getResultCode());
        assertFalse(UserCenterManager.isLogined(info));
        shadowOf(my).receiveResult(toInfo, 27, null);
        settle();
        assertTrue(UserCenterManager.isFalseLogin(my));
    }

    @Test
    public void thirdPartyLoginNeedsAuthorisation() throws Exception {
        // With nothing stored for its platform, login_weibo only ends in a failure toast.
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_weibo).performClick();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // Storing a token, a user id and a nickname in this PlatformDb is enough for login_wechat
        // to finish with RESULT_OK, and the saved user name is that nickname.
        PlatformDb db = new Wechat().getDb();
        db.putToken("token");
        db.putUserId("wx-1");
        db.put("nickname", "微信网友");
        login.findViewById(R.id.login_wechat).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserCenterManager.isWechatLogin(login));
        assertEquals("微信网友", UserCenterManager.getUserName(login));
    }

    @Test
    public void switchesAndClearCacheKeepDownloads() throws Exception {
        // One cache file and one download file are created up front so that clearCache can be seen
        // to remove only the first.
        File cached = new File(FileUtils.getCacheFileUrl("news", "list"));
        cached.createNewFile();
        File download = new File(FileUtils.getDownloadFileUrl("song.mp3"));
        download.createNewFile();
        // SearchActivity is set up and then paused, so it sits behind MyActivity and must repaint
        // on resume to show the mode change.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        settle();
        search.pause();
        MyActivity my = open(MyActivity.class, null);
        my.findViewById(R.id.switchNightImg).performClick();
        assertTrue(SettingManager.getNightMode2(my));
        // search, open behind 我的, and a 我的 list screen read in night
        int night = my.getColor(R.color.night_main_title_color);
        search.resume();
        assertEquals(night, ((TextView) search.get().findViewById(R.id.search_type_text)).getCurrentTextColor());
        assertEquals(night, ((TextView) ((ViewGroup) search.get().findViewById(R.id.search_hot_words)).getChildAt(0)).getCurrentTextColor());
        // The row comes from getView with no convert view, so its colour comes from the adapter
        // alone.
        ListView more = (ListView) ((ViewGroup) open(LocalSubscriptionActivity.class, null).findViewById(R.id.fragment_lay)).getChildAt(0);
        assertEquals(night, ((TextView) more.getAdapter().getView(1, null, more)).getCurrentTextColor());
        assertEquals("日间模式", text(my, R.id.tv_night));
        // the page, its labels and the tab bar turn night
        assertEquals(my.getColor(R.color.night_item_bg_color), colour(my.findViewById(R.id.layout_center)));
        assertEquals(my.getColor(R.color.title_bg_night), colour(((ViewGroup) my.findViewById(R.id.layout_bottom)).getChildAt(0)));
        assertEquals(night, ((TextView) ((ViewGroup) my.findViewById(R.id.setting)).getChildAt(0)).getCurrentTextColor());
        // The push switch turns off both the stored setting and PushManager.
        my.findViewById(R.id.pushImg).performClick();
        assertFalse(SettingManager.getPushEnabled(my));
        assertFalse(PushManager.getInstance().isPushTurnedOn(my));
        // clearCache finishes in the background, hence settle(); after it, the cache file is gone,
        // the download remains, the size label reads 0M and night mode is untouched.
        my.findViewById(R.id.clearCache).performClick();
        settle();
        assertFalse(cached.exists());
        assertTrue(download.exists());
        assertEquals("0M", text(my, R.id.cache_size));
        assertTrue(SettingManager.getNightMode2(my));
        // Switching back restores the day background and the day text colour of cache_size.
        my.findViewById(R.id.switchNightImg).performClick();
        assertEquals(my.getColor(R.color.white), colour(my.findViewById(R.id.layout_center)));
        assertEquals(my.getColor(R.color.my_item_text_color2), ((TextView) my.findViewById(R.id.cache_size)).getCurrentTextColor());
    }

    @Test
    public void feedbackIsPostedAndScreenCloses() throws Exception {
        // With three characters typed the counter shows 297 left, so the limit is 300 (3 + 297).
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        EditText message = feedback.findViewById(R.id.messageEt);
        message.setText("很好用");
        assertEquals("还可输入297字", text(feedback, R.id.remain_count));
        ((EditText) feedback.findViewById(R.id.contactEt)).setText("13900000000");
        // After the post the screen finishes and empties the message field, and the stub's record
        // of the feedback post holds the text as content.
        feedback.findViewById(R.id.commit).performClick();
        settle();
        assertTrue(feedback.isFinishing());
        assertEquals("", message.getText().toString());
        assertEquals("很好用", server.posted("feedback").get(0).get("content"));
    }

    @Test
    public void hotAppsFromWebThenFileOpenRecommend() throws Exception {
        // Online, the hot-app strip shows between one and four entries.
        SettingActivity web = open(SettingActivity.class, null);
        LinearLayout apps = web.findViewById(R.id.hot_app_list);
        int count = apps.getChildCount();
        assertTrue(count > 0 && count <= 4);
        ConnectivityManager cm = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // The active network is saved before it is cleared so it can be put back for the recommend
        // page.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A second SettingActivity opened without a network must still show the same number of
        // apps.
        SettingActivity offline = open(SettingActivity.class, null);
        apps = offline.findViewById(R.id.hot_app_list);
        assertEquals(count, apps.getChildCount());
        // Tapping an app opens RecommendActivity; the network is restored first so the WebView
        // load can be checked.
        apps.getChildAt(0).performClick();
        Intent toRecommend = shadowOf(offline).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), toRecommend.getComponent().getClassName());
        shadowOf(cm).setActiveNetworkInfo(net);
        RecommendActivity recommend = open(RecommendActivity.class, toRecommend);
        assertTrue(shadowOf(recommend.getWebView()).getLastLoadedUrl().startsWith("http://api.news.example/h5/recommend"));
    }

    @Test
    public void favouritesAndComments() throws Exception {
        // CollectManager is seeded directly, and CollectionActivity's adapter items are the title
        // strings.
        CollectionItem item = new CollectionItem();
        item.setNews_id("197");
        item.setNews_title("全国两会开幕");
        ArrayList<CollectionItem> items = new ArrayList<>();
        items.add(item);
        CollectManager.getInstance().init(items);
        CollectionActivity collection = open(CollectionActivity.class, null);
        ListView list = collection.findViewById(R.id.my_list);
        assertEquals("全国两会开幕", list.getAdapter().getItem(0));

        // A comment submitted on news 197 is what MyCommentActivity lists; its delete button
        // removes it from the adapter once the background call settles.
        new com.dalbeto.http.HttpRequestUtils().submitComment("197", "197", "", "我的评论", "", "1", "news", null);
        MyCommentActivity comments = open(MyCommentActivity.class, null);
        list = comments.findViewById(R.id.my_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built by getView with no convert view and is detached from the list, yet its
        // delete click still reaches the adapter.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.mycomment_delete).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void subscribeFromMoreInstitutions() throws Exception {
        ActivityController<LocalSubscriptionActivity> c = Robolectric.buildActivity(LocalSubscriptionActivity.class).setup();
        LocalSubscriptionActivity subs = c.get();
        settle();
        // The list is the first child of fragment_lay; item 0 is a section heading and item 1 the
        // first institution under it.
        ListView list = (ListView) ((android.view.ViewGroup) subs.findViewById(R.id.fragment_lay)).getChildAt(0);
        assertEquals("【市直部门】", list.getAdapter().getItem(0));
        assertEquals("市住建局", list.getAdapter().getItem(1));
        // Position 1 opens InstitutionActivity, where next_layout subscribes; the subscription is
        // stored under id g1.
        list.performItemClick(null, 1, 1);
        Intent toInstitution = shadowOf(subs).getNextStartedActivity();
        InstitutionActivity institution = open(InstitutionActivity.class, toInstitution);
        institution.findViewById(R.id.next_layout).performClick();
        settle();
        assertTrue(SubscribeManager.getInstance().query("g1"));
        // After a pause and resume, the list marks the institution as subscribed and
        // subscription_list shows it by name.
        c.pause().resume();
        assertEquals("市住建局(已订阅)", list.getAdapter().getItem(1));
        LinearLayout mine = subs.findViewById(R.id.subscription_list);
        assertEquals("市住建局", ((TextView) mine.getChildAt(0)).getText().toString());
    }

    @Test
    public void dotsFollowMessageCountsAndClearOnTap() throws Exception {
        // The counts are saved before MyActivity opens: comment 2 and ask 1 light their dots,
        // while govsub, absent from the data, stays hidden.
        MessageDataUtils.getInstance().saveMessageData(
                new Gson().fromJson("{\"comment\":2,\"ask\":1,\"allCount\":3}", MessageData.class));
        MyActivity my = open(MyActivity.class, null);
        assertEquals(View.VISIBLE, my.findViewById(R.id.comment_dot).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.ask_dot).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.govsub_dot).getVisibility());
        // Tapping comments hides its dot at once and opens MyCommentActivity; after ask is tapped
        // too, allCount has gone from 3, the sum of 2 and 1, down to 0.
        my.findViewById(R.id.comments).performClick();
        assertEquals(View.GONE, my.findViewById(R.id.comment_dot).getVisibility());
        assertEquals(MyCommentActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        my.findViewById(R.id.ask).performClick();
        assertEquals(0, MessageDataUtils.getInstance().getMessageDisplay("allCount"));
    }
}
