/*
 * Calls the user-center requests and a list template directly, with no activity in between.
 * UserCenterWebController and UpdateAlipayInfo report through mListener, which appends one line to
 * mLog per callback. last() runs MyTest.settle() and returns the newest line, so each call is
 * asserted before the next is made. The template test builds one view twice, the second time
 * recycling the first.
 */
package com.dalbeto.daily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.adapter.template.BaseTypeTopicAboutTemplate;
import com.dalbeto.daily.ui.NewsDetailActivity;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.http.HttpBot;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.manager.usercenter.controller.*;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;
import com.dalbeto.manager.usercenter.web.UpdateAlipayInfo;
import com.dalbeto.stub.NewsServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * One entry per callback: "type:result:userName" on finish and "type:status" on failure, e.g.
     * "11:fail:null" or "11:2000".
     */
    private final List<String> mLog = new ArrayList<>();
    /**
     * The latest finished result, used to save the signed-in user.
     */
    private UserCenterResult mLast;
    private final UserCenterResultListener mListener = new UserCenterResultListener() {
        public void onRequestStart(String msg) {
        }

        public void onRequestFinish(int type, UserCenterResult result) {
            mLast = result;
            mLog.add(type + ":" + result.getResult() + ":" + result.getResponseObj().getUserName());
        }

        public void onRequestFail(int type, int status) {
            mLog.add(type + ":" + status);
        }
    };

    /**
     * Fails with IndexOutOfBoundsException if no callback has arrived yet.
     */
    private String last() throws Exception {
        MyTest.settle();
        return mLog.get(mLog.size() - 1);
    }

    @Test
    public void userCenterActions() throws Exception {
        NewsServer.start().reset();
        Context c = App.getInstance();
        UserCenterWebController uc = new UserCenterWebController(c, mListener);
        uc.peopleLogin("zhangsan", "bad");
        assertEquals("11:fail:null", last());
        uc.peopleLogin("zhangsan", "123456");
        assertEquals("11:success:张三", last());
        // Saving the returned user gives the later calls, and the user-info post below, its token
        // as the session.
        UserCenterManager.saveUser(c, mLast.getResponseObj(), UserCenterManager.TYPE_PEOPLE);
        uc.getLoginUserInfo();
        assertEquals("10:valid:张三", last());
        uc.registerFake();
        // Trailing digits are stripped so that the generated name can be compared.
        assertEquals("14:success:网友", last().replaceAll("\\d+$", ""));
        uc.thirdPartyLogin("qq7", "小明", UserCenterManager.TYPE_QQ, "http://api.news.example/img/q.png");
        assertEquals("17:success:小明", last());
        // Six fields, each set to its own key plus _v, e.g. access_token_v.
        Map<String, Object> m = new HashMap<>();
        for (String k : new String[]{"access_token", "alipay_user_id", "re_expires_in", "refresh_token", "auth_timestamp", "expires_in"}) {
            m.put(k, k + "_v");
        }
        new UpdateAlipayInfo().execute(c, m, mListener);
        assertEquals("25:success:张三", last());
        Map<String, String> p = new HashMap<>();
        p.put("sessionId", UserCenterManager.getUserToken(c));
        // The user info fetched afterwards must echo each pair, e.g.
        // "access_token":"access_token_v", which shows the update was stored.
        String info = HttpBot.getInstance().post("http://user.news.example/userinfo/api/v2/user/info", p);
        for (String k : m.keySet()) {
            assertTrue(info, info.contains("\"" + k + "\":\"" + k + "_v\""));
        }

        // Offline, every call fails with status 2000; the login reports its own type 11, while the
        // other two report 0.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        uc.peopleLogin("zhangsan", "123456");
        assertEquals("11:2000", last());
        uc.thirdPartyLogin("qq7", "小明", UserCenterManager.TYPE_QQ, "");
        assertEquals("0:2000", last());
        new UpdateAlipayInfo().execute(c, m, mListener);
        assertEquals("0:2000", last());
    }

    @Test
    public void aboutTemplateDrawsOneToThree() {
        // Gson accepts the unquoted keys and single quotes below because its fromJson reads
        // leniently.
        LayoutInflater inf = LayoutInflater.from(App.getInstance());
        Gson g = new Gson();
        // With showNum 1 only the first slot is filled, and slots 1 and 2 are hidden.
        View v = BaseTypeTopicAboutTemplate.getView(null, g.fromJson("{showNum:1,group_data:[{short_title:'甲'}]}", NewsGroup.class), inf, true, App.getInstance());
        assertEquals("甲", ((TextView) v.findViewById(R.id.title0)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.img_lay1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.img_lay2).getVisibility());
        // Passing v back as the convert view with showNum 3 reuses it, shows slot 2, fills the
        // titles and leaves the image URL as a tag on img2.
        View v3 = BaseTypeTopicAboutTemplate.getView(v, g.fromJson("{showNum:3,group_data:[{short_title:'甲'},{short_title:'乙'},{id:'9',short_title:'丙',image:['http://api.news.example/img/c.png']}]}", NewsGroup.class), inf, true, App.getInstance());
        assertSame(v, v3);
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_lay2).getVisibility());
        assertEquals("乙", ((TextView) v.findViewById(R.id.title1)).getText().toString());
        assertEquals("丙", ((TextView) v.findViewById(R.id.title2)).getText().toString());
        assertEquals("http://api.news.example/img/c.png", v.findViewById(R.id.img2).getTag(R.id.image_url_tag));
        // Tapping slot 2 starts NewsDetailActivity from the application context, with that item's
        // GroupData, id 9, as DETAIL.
        v.findViewById(R.id.img_lay2).performClick();
        Intent open = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("9", ((GroupData) open.getSerializableExtra(NewsDetailActivity.DETAIL)).getId());
    }
}
