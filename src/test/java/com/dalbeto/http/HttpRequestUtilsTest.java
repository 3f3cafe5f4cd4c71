/*
 * Drives the public calls of HttpRequestUtils against a NewsServer that is started and reset
 * before every test. Each test checks the parsed entries and also the side effects: the manager
 * singletons for collections, subscriptions, my comments, loves and ask follows, and the requests
 * and posts the server recorded. Robolectric supplies the Android classes used here, such as
 * ConnectivityManager and Bitmap. Most results arrive as BaseResult and are read through the data
 * and code helpers. Failure comes either from removing the active network or from serverDown, and
 * each serverDown is followed by NewsServer.start() in a finally block.
 */
package com.dalbeto.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbeto.base.App;
import com.dalbeto.base.FileCache;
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
        // Reset runs before every test because the assertions count from the server's seed data;
        // for example, the first support of 197 must give a count of 1.
        server = NewsServer.start();
        server.reset();
    }

    /**
     * Binds port 0 to take a free port from the OS, records it as http.proxyPort, then closes the
     * socket so nothing listens there. Requests routed through that proxy port then fail as a down
     * server would.
     */
    private void serverDown() throws Exception {
        ServerSocket s = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        s.close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T data(BaseResult r) {
        return (T) r.getData();
    }

    /**
     * Throws NullPointerException when getResult is null, which is why the failure test reads
     * getResult directly. The assertions treat 0 as success and 1 as a rejected request.
     */
    private static int code(BaseResult r) {
        return r.getResult().getErrorCode();
    }

    /**
     * Calling getId reflectively lets one helper serve every entry type. An element without a
     * public no-argument getId throws NoSuchMethodException.
     */
    private static List<String> ids(List<?> list) throws Exception {
        List<String> out = new ArrayList<>();
        for (Object o : list) {
            out.add((String) o.getClass().getMethod("getId").invoke(o));
        }
        return out;
    }

    @Test
    public void institutions() throws Exception {
        // The two codes give different top-level lists, told apart by their first names. The
        // children are then fetched through the URL the first parent entry carries, not by id.
        InstitutionParent gov = http.getInstitutionParent(13);
        assertEquals("市直部门", gov.getData().get(0).getName());
        assertEquals("城东区", http.getInstitutionParent(14).getData().get(0).getName());
        InstitutionChild child = http.getInstitutionChild(gov.getData().get(0).getUrl(), new HashMap<String, String>());
        assertEquals(Arrays.asList("g1", "g2", "g3"), ids(child.getData()));
        InstitutionAbout about = http.getInstitutionAbout(child.getData().get(1).getUrl(), null);
        assertEquals("交通运输管理", about.getData().getDescription());
        assertEquals(Arrays.asList("g2"), ids(http.getSearchSubscribeList("交通")));
        // The server's recommendation list leaves out institutions it holds as subscribed, so the
        // count of 4 depends on this subscription to g2.
        http.addOrDelSubscription(new Subscription("g2", "市交通局", "", "1", "0"));
        assertEquals(4, http.getGovRecommendInstitution().getData().size());
    }

    @Test
    public void likes() throws Exception {
        // sendSupport and sendPartySupport both raise the server's like counter for the article,
        // so after one of each the counts call reads 2 for 197.
        assertEquals("1", http.sendSupport("197", "news").getLikes_count());
        assertEquals(0, code(http.sendPartySupport("197", "news")));
        List<DataCount> counts = data(http.getDataCounts(Arrays.asList("197")));
        assertEquals("2", counts.get(0).getLikes_count());
        assertEquals(0, code(http.supportComment("197", "1")));
        assertEquals(1, code(http.supportComment("197", "999")));
        assertEquals(0, code(http.supportAsk("399")));
        assertEquals(1, code(http.supportAskTopic("")));
    }

    @Test
    public void comments() throws Exception {
        // The fourth argument selects the list: 1 returns the newest first, 2 with the flag set
        // returns the hot comments, and 3 also holds replies. With 3, the two comments listed here
        // plus the two posted below give 4.
        CommentData latest = data(http.getComment("197", "", 20, 1, false));
        assertEquals(Arrays.asList("2", "1"), ids(latest.getComments()));
        CommentData hot = data(http.getComment("197", "", 20, 2, true));
        assertTrue(hot.getComments().get(0).isHot());
        assertEquals(0, code(http.submitComment("197", "", "", "好", "", "1", "news", null)));
        File pic = File.createTempFile("pic", ".png");
        // Replies to comment 2 with an uploaded file, which the server turns into an image URL on
        // the reply.
        assertEquals(0, code(http.submitComment("197", "2", "2", "同意", "u8", "1", "news", pic)));
        CommentBlock two = data(http.getCommentDetail("2", false));
        assertEquals("同意", two.getReplies().get(0).getContent());
        assertNotNull(two.getReplies().get(0).getImage());
        CommentData all = data(http.getComment("197", "", 20, 3, false));
        assertEquals(4, all.getComments().size());
        CommentData ask = data(http.getAskComments("399"));
        assertEquals("3", ask.getComments().get(0).getId());
        // getMyCommentData also stores the list in MyCommentManager, which the next assertion
        // reads back. After the second id is deleted, one comment remains.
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
        // The original NetworkInfo is kept so it can be restored later. With no active network,
        // synCollections returns null but still applies the change locally and holds it in the
        // offline list.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        item.setCollectState("1");
        assertNull(http.synCollections(new ArrayList<>(Arrays.asList(item))));
        assertFalse(CollectManager.getInstance().query("197"));
        shadowOf(cm).setActiveNetworkInfo(net);
        // A null list with the network back sends the held offline change, which empties the
        // offline list and leaves 197 uncollected.
        assertEquals(0, http.synCollections(null).getErrorCode());
        assertTrue(CollectManager.getInstance().getOffineCollectionList().isEmpty());
        assertFalse(CollectManager.getInstance().query("197"));

        SubscribeManager subs = SubscribeManager.getInstance();
        // The last two arguments 1 and 0 add g1, and the server answers with the institution's
        // data. The call inside the try, with 2 and 1, must drop g1 locally and queue it offline
        // while the server is down.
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
    public void loveAndHelp() throws Exception {
        // Starts at zero because the server was reset. Supporting 182 as help adds it to my loves,
        // and getMyLoveQuantity keeps the very same object in MyLoveManager, which assertSame
        // checks.
        LoveQuantity q = data(http.getMyLoveQuantity(1));
        assertEquals(0, q.getTotal());
        http.sendSupport("182", "help");
        q = data(http.getMyLoveQuantity(1));
        assertEquals(Arrays.asList("182"), ids(q.getList()));
        assertSame(q, MyLoveManager.getInstance().getLoveQuantity());
        // Recommended help items leave out those already supported, so 182 cannot appear in this
        // list.
        assertEquals("180", ids(data(http.getMyLoveRecommend())).get(0));
        assertEquals(0, http.delMyLoveQuantity(new HashSet<>(Arrays.asList("182"))).getResult().getErrorCode());
        assertNull(http.delMyLoveQuantity(new HashSet<String>()));
        q = data(http.getMyLoveQuantity(1));
        assertEquals(0, q.getTotal());
    }

    @Test
    public void content() throws Exception {
        List<TopChannel> channels = data(http.getChannels());
        assertEquals("要闻", channels.get(0).getName());
        List<NewsGroup> ads = data(http.getAdvert("2", "1"));
        assertEquals("advert_3", ads.get(0).getGroup_data().get(0).getView_type());
        assertEquals(3, ids(data(http.getLifeService())).size());
        GroupData push = data(http.getPushDetail("197"));
        assertEquals("全国两会开幕 代表委员共商发展大计", push.getTitle());
        assertEquals(1, code(http.getPushDetail("x")));
        assertEquals(5, http.getSearchRecommend().getData().size());
        assertEquals("两会", http.getHotWord().getData().get(0));
        assertEquals(Arrays.asList("199", "198"), ids(data(http.getFocusData())));
        assertEquals(Arrays.asList("1921", "1922"), ids(http.getSubject("192", "1").getData()));
        // The server looks the article up by the part before the underscore but answers with the
        // whole key as the id.
        assertEquals("184_live", ids(data(http.getDataCounts(Arrays.asList("184_live")))).get(0));
        AllParam all = data(http.getOverAll());
        assertEquals(10, all.getLives_times());
        Cover cover = data(http.getCoverPage());
        assertTrue(cover.getImage().endsWith("cover.png"));
    }

    @Test
    public void paper() {
        // An empty date asks for the newest paper, and the second argument caps its pages, here to
        // one. The history lists dates newest first.
        PaperData p = http.getPaper("2024-03-04", "20");
        assertEquals("全国政协会议开幕", p.getPages().get(0).getGroup_data().get(0).getTitle());
        assertEquals(1, http.getPaper("", "1").getPages().size());
        assertEquals(Arrays.asList("2024-03-05", "2024-03-04"), http.getPaperHistory().getDates());
    }

    @Test
    public void formsAndSurvey() throws Exception {
        // Items 0 and 1 take text and items 2 and 3 take lists of photos. submitFlexibleData
        // writes a compressed copy of each photo, named compress_ plus the file name, into the app
        // image cache.
        List<FlexibleFormItem> form = data(http.getFlexibleData("act1"));
        File png = File.createTempFile("site", ".png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Photo photo = new Photo();
        photo.setPath(png.getPath());
        form.get(0).setValue("张三");
        form.get(1).setValue("多建公园");
        form.get(2).setValue(Arrays.asList(photo));
        // A copy under another name gives the second picture item a file of its own, so its
        // compressed copy does not share the first one's cache name.
        File png2 = new File(png.getParent(), "2" + png.getName());
        java.nio.file.Files.copy(png.toPath(), png2.toPath());
        Photo photo2 = new Photo();
        photo2.setPath(png2.getPath());
        form.get(3).setValue(Arrays.asList(photo2));
        assertEquals(0, code(http.submitFlexibleData("act1", form)));
        assertEquals(2, server.requests("/menu/submitexamen").get(0).files.size()); // the photos of both picture items
        assertTrue(new File(FileCache.getAppImageCacheDirectory(), "compress_" + png.getName()).exists());
        form = data(http.getFlexibleData("act1"));
        assertEquals("张三", form.get(0).getStringValue());
        HashMap<String, String> choice = new HashMap<>();
        choice.put("q1", "b");
        http.sendSueryChoices(choice);
        assertEquals("b", server.posted("survey").get(0).get("q1"));
    }

    @Test
    public void ask() throws Exception {
        assertEquals(0, code(http.followAsk("399")));
        http.synMyAskAttention();
        assertEquals(Arrays.asList("399"), ids(MyAskManager.getInstance().getMyAttention()));
        assertTrue(server.requests("/ask/concern/list").get(0).tls); // the session id goes over TLS only
        assertEquals(0, code(http.unFollowAsk("399")));
        http.synMyAskAttention();
        assertTrue(MyAskManager.getInstance().getMyAttention().isEmpty());
        // The evaluation becomes the second floor of the question detail, after the question
        // itself, so its text is read at index 1.
        assertEquals(0, code(http.submitEvaluate("399", "1", "5", "很满意", null)));
        List<GroupData> floors = data(http.getAskDetail("399"));
        assertEquals("很满意", floors.get(1).getContent());
        assertEquals(5, ids(data(http.getAskRank(null))).size());
        // The server ranks questions by supports plus urges, so the single urge puts 398 before
        // 399.
        assertEquals(0, code(http.doQuestionUrge("398")));
        assertEquals(Arrays.asList("398", "399"), ids(data(http.getAskQuestionRank("1"))));
    }

    @Test
    public void messages() {
        // A reply to comment 1 raises the server's comment message dot, which the counts read
        // next; delMessageDataAll clears every count.
        http.submitComment("197", "1", "1", "回复", "u9", "1", "news", null);
        MessageData dots = data(http.getMessageData());
        assertEquals(1, dots.getComment());
        assertEquals(1, dots.getAllCount());
        assertEquals(0, code(http.delMessageDataAll()));
        dots = data(http.getMessageData());
        assertEquals(0, dots.getAllCount());
    }

    @Test
    public void serverFailureGivesNullOrEmpty() throws Exception {
        // Some calls give a result object whose getResult is null and others give null outright,
        // so callers must handle both shapes.
        serverDown();
        try {
            assertNull(http.getOverAll().getResult());
            assertNull(http.sendPartySupport("197", "news").getResult());
            assertNull(http.getInstitutionParent(13));
            assertNull(http.submitComment("197", "", "", "好", "", "1", "news", null));
            assertNull(http.requestLocalWeather(new HashMap<String, String>()));
            assertNull(http.getMessageData());
            assertNull(http.getMyCommentData(0));
        } finally {
            NewsServer.start();
        }
    }
}
