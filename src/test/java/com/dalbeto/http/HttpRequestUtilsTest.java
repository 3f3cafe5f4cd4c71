package com.dalbeto.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbeto.base.App;
import com.dalbeto.entry.*;
import com.dalbeto.entry.result.*;
import com.dalbeto.manager.*;
import com.dalbeto.manager.comment.MyCommentManager;
import com.dalbeto.stub.NewsServer;
import com.dalbeto.utils.NewsGroupUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.*;

/** The public calls of HttpRequestUtils by purpose, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {
    private NewsServer server;
    private final HttpRequestUtils http = new HttpRequestUtils();

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        server.reset();
    }

    private void serverDown() throws Exception {
        ServerSocket s = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        s.close();
    }

    private static ArrayList<String> ids(List<? extends Object> list) {
        ArrayList<String> out = new ArrayList<>();
        for (Object o : list) {
            out.add(o instanceof GroupData ? ((GroupData) o).getId() : o instanceof CommentBlock
                    ? ((CommentBlock) o).getId() : o instanceof Institution ? ((Institution) o).getId() : ((Question) o).getId());
        }
        return out;
    }

    @Test
    public void institutions() {
        InstitutionParent gov = http.getInstitutionParent(13);
        assertEquals("市直部门", gov.getData().get(0).getName());
        assertEquals("城东区", http.getInstitutionParent(14).getData().get(0).getName());
        InstitutionChild child = http.getInstitutionChild(gov.getData().get(0).getUrl(), new HashMap<String, String>());
        assertEquals(Arrays.asList("g1", "g2", "g3"), ids(child.getData()));
        InstitutionAbout about = http.getInstitutionAbout(child.getData().get(1).getUrl(), null);
        assertEquals("交通运输管理", about.getData().getDescription());
        assertEquals(Arrays.asList("g2"), ids(http.getSearchSubscribeList("交通")));
        http.addOrDelSubscription(new Subscription("g2", "市交通局", "", "1", "0"));
        assertEquals(4, http.getGovRecommendInstitution().getData().size());
    }

    @Test
    public void likes() throws Exception {
        assertEquals("1", http.sendSupport("197", "news").getLikes_count());
        assertEquals(1, http.sendSupport("", "news").getErrorCode());
        assertEquals(0, http.sendPartySupport("197", "news").getResult().getErrorCode());
        DataCount count = (DataCount) ((List) http.getDataCounts(Arrays.asList("197")).getData()).get(0);
        assertEquals("2", count.getLikes_count());
        assertEquals(0, http.supportComment("197", "1").getResult().getErrorCode());
        assertEquals(1, http.supportComment("197", "999").getResult().getErrorCode());
        assertEquals(0, http.supportAsk("399").getResult().getErrorCode());
        assertEquals(0, http.supportAskTopic("1").getResult().getErrorCode());
        assertEquals(1, http.supportAsk("").getResult().getErrorCode());
    }

    @Test
    public void comments() throws Exception {
        CommentData latest = (CommentData) http.getComment("197", "", 20, 1, false).getData();
        assertEquals(Arrays.asList("2", "1"), ids(latest.getComments()));
        CommentData hot = (CommentData) http.getComment("197", "", 20, 2, true).getData();
        assertTrue(hot.getComments().get(0).isHot());
        assertEquals(0, http.submitComment("197", "", "", "好", "", "1", "news", null).getResult().getErrorCode());
        File pic = File.createTempFile("c", ".png");
        assertEquals(0, http.submitComment("197", "2", "2", "同意", "u8", "1", "news", pic).getResult().getErrorCode());
        CommentBlock two = (CommentBlock) http.getCommentDetail("2", false).getData();
        assertEquals("同意", two.getReplies().get(0).getContent());
        assertNotNull(two.getReplies().get(0).getImage());
        assertEquals(4, ((CommentData) http.getComment("197", "", 20, 3, false).getData()).getComments().size());
        CommentData ask = (CommentData) http.getAskComments("399").getData();
        assertEquals("3", ask.getComments().get(0).getId());
        List<MyComment> mine = http.getMyCommentData(0);
        assertEquals(2, mine.size());
        assertEquals("全国两会开幕 代表委员共商发展大计", MyCommentManager.getInstance().getMyComments().get(0).getArticle_title());
        assertEquals(0, http.delMyComments(new HashSet<>(Arrays.asList(mine.get(1).getId()))).getErrorCode());
        assertEquals(1, http.getMyCommentData(0).size());
    }

    @Test
    public void syncCollectionsAndSubscriptions() throws Exception {
        GroupData g = new GroupData();
        g.setId("197");
        g.setTitle("两会");
        CollectionItem item = NewsGroupUtils.GroupDataToCollectItem(g);
        item.setCollectState("0");
        assertEquals(0, http.synCollections(new ArrayList<>(Arrays.asList(item))).getErrorCode());
        assertTrue(CollectManager.getInstance().query("197"));
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        item.setCollectState("1");
        assertNull(http.synCollections(new ArrayList<>(Arrays.asList(item))));
        assertFalse(CollectManager.getInstance().query("197"));
        shadowOf(cm).setActiveNetworkInfo(net);
        assertEquals(0, http.synCollections(null).getErrorCode());
        assertTrue(CollectManager.getInstance().getOffineCollectionList().isEmpty());
        assertFalse(CollectManager.getInstance().query("197"));

        SubscribeManager subs = SubscribeManager.getInstance();
        assertEquals("市住建局", http.addOrDelSubscription(new Subscription("g1", "", "", "1", "0")).getData().get(0).getOrg_name());
        assertTrue(subs.query("g1"));
        serverDown();
        try {
            assertNull(http.addOrDelSubscription(new Subscription("g1", "", "", "2", "1")));
            assertFalse(subs.query("g1"));
            assertEquals(1, subs.getOffLineSubscriptionList().size());
        } finally {
            NewsServer.start();
        }
        assertTrue(http.synSubscription(null, "").getData().isEmpty());
        assertTrue(subs.getOffLineSubscriptionList().isEmpty());
    }

    @Test
    public void weatherAndCity() {
        Map<String, String> map = new HashMap<>();
        map.put("city", "上海");
        assertEquals("多云", http.requestLocalWeather(map).getWeather());
        LocalCity cities = http.requestLocalCity(null);
        assertEquals("B", cities.getData().get(0).getLetter());
    }

    @Test
    public void loveAndHelp() {
        assertEquals(0, ((LoveQuantity) http.getMyLoveQuantity(1).getData()).getTotal());
        http.sendSupport("182", "help");
        LoveQuantity q = (LoveQuantity) http.getMyLoveQuantity(1).getData();
        assertEquals(Arrays.asList("182"), ids(q.getList()));
        assertSame(q, MyLoveManager.getInstance().getLoveQuantity());
        assertEquals("180", ((List<GroupData>) http.getMyLoveRecommend().getData()).get(0).getId());
        assertEquals("180", MyLoveManager.getInstance().getRecommend().get(0).getId());
        assertEquals(0, http.delMyLoveQuantity(new HashSet<>(Arrays.asList("182"))).getResult().getErrorCode());
        assertNull(http.delMyLoveQuantity(new HashSet<String>()));
        assertEquals(0, ((LoveQuantity) http.getMyLoveQuantity(1).getData()).getTotal());
    }

    @Test
    public void content() throws Exception {
        List<TopChannel> channels = (List<TopChannel>) http.getChannels().getData();
        assertEquals("要闻", channels.get(0).getName());
        List<NewsGroup> ads = (List<NewsGroup>) http.getAdvert("2", "1").getData();
        assertEquals("advert_3", ads.get(0).getGroup_data().get(0).getView_type());
        assertEquals(3, ((List) http.getLifeService().getData()).size());
        assertEquals("全国两会开幕 代表委员共商发展大计", ((GroupData) http.getPushDetail("197").getData()).getTitle());
        assertEquals(1, http.getPushDetail("x").getResult().getErrorCode());
        assertEquals(5, http.getSearchRecommend().getData().size());
        assertEquals("两会", http.getHotWord().getData().get(0));
        assertEquals(Arrays.asList("199", "198"), ids((List) http.getFocusData().getData()));
        assertEquals(Arrays.asList("1921", "1922"), ids(http.getSubject("192", "1").getData()));
        assertEquals("184_live", ((List<DataCount>) http.getDataCounts(Arrays.asList("184_live")).getData()).get(0).getId());
        assertEquals(10, ((AllParam) http.getOverAll().getData()).getLives_times());
        assertTrue(((Cover) http.getCoverPage().getData()).getImage().endsWith("cover.png"));
    }

    @Test
    public void paper() {
        PaperData p = http.getPaper("2024-03-04", "20");
        assertEquals("全国政协会议开幕", p.getPages().get(0).getGroup_data().get(0).getTitle());
        assertEquals(1, http.getPaper("", "1").getPages().size());
        assertEquals(Arrays.asList("2024-03-05", "2024-03-04"), http.getPaperHistory().getDates());
    }

    @Test
    public void formsAndSurvey() throws Exception {
        List<FlexibleFormItem> form = (List<FlexibleFormItem>) http.getFlexibleData("act1").getData();
        File png = File.createTempFile("site", ".png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Photo photo = new Photo();
        photo.setPath(png.getPath());
        form.get(0).setValue("张三");
        form.get(1).setValue("多建公园");
        form.get(2).setValue(Arrays.asList(photo));
        assertEquals(0, http.submitFlexibleData("act1", form).getResult().getErrorCode());
        assertEquals("uploadfile:compress_" + png.getName(), server.requests("menu/submitexamen").get(0).files.get(0));
        assertEquals("张三", ((List<FlexibleFormItem>) http.getFlexibleData("act1").getData()).get(0).getStringValue());
        HashMap<String, String> choice = new HashMap<>();
        choice.put("q1", "b");
        http.sendSueryChoices(choice);
        assertEquals("b", server.requests("views/addanswer").get(0).p.get("q1"));
    }

    @Test
    public void ask() {
        assertEquals(0, http.followAsk("399").getResult().getErrorCode());
        http.synMyAskAttention();
        assertEquals(Arrays.asList("399"), ids(MyAskManager.getInstance().getMyAttention()));
        assertEquals(0, http.unFollowAsk("399").getResult().getErrorCode());
        http.synMyAskAttention();
        assertTrue(MyAskManager.getInstance().getMyAttention().isEmpty());
        assertEquals(0, http.submitEvaluate("399", "1", "5", "很满意", null).getResult().getErrorCode());
        List<GroupData> floors = (List<GroupData>) http.getAskDetail("399").getData();
        assertEquals("很满意", floors.get(1).getContent());
        assertEquals(5, ((List) http.getAskRank(null).getData()).size());
        assertEquals(0, http.doQuestionUrge("398").getResult().getErrorCode());
        assertEquals(1, http.doQuestionUrge("x").getResult().getErrorCode());
        assertEquals(Arrays.asList("398", "399"), ids((List) http.getAskQuestionRank("1").getData()));
    }

    @Test
    public void messages() {
        http.submitComment("197", "1", "1", "回复", "u9", "1", "news", null);
        MessageData dots = (MessageData) http.getMessageData().getData();
        assertEquals(1, dots.getComment());
        assertEquals(1, dots.getAllCount());
        assertEquals(0, http.delMessageDataAll().getResult().getErrorCode());
        assertEquals(0, ((MessageData) http.getMessageData().getData()).getAllCount());
    }

    @Test
    public void serverFailureGivesNullOrEmpty() throws Exception {
        serverDown();
        try {
            assertNull(http.getOverAll().getResult());
            assertNull(http.sendPartySupport("197", "news").getResult());
            assertNull(http.getInstitutionParent(13));
            assertNull(http.getChannels());
            assertNull(http.submitComment("197", "", "", "好", "", "1", "news", null));
            assertNull(http.requestLocalWeather(new HashMap<String, String>()));
            assertNull(http.getPaper("", "1"));
            assertNull(http.getMessageData());
            assertNull(http.getMyCommentData(0));
        } finally {
            NewsServer.start();
        }
    }
}
