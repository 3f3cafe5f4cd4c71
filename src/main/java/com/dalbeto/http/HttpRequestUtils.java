/*
 * Wraps each backend endpoint of the news app in one method that builds a form map or a JSON body,
 * sends it through HttpBot and turns the reply into an entry object using HttpParseUtils, Gson or
 * a dedicated JSON parser. Most methods catch every exception and return null or an empty
 * BaseResult, so callers must check the result instead of relying on exceptions. Several calls
 * also push parsed data into manager singletons such as SubscribeManager, CollectManager,
 * MyCommentManager and MyLoveManager. The sync methods fall back to storing offline state in those
 * managers when the network is down or the request fails. getJsonStr is the shared helper that
 * retries a request once before giving up.
 */
package com.dalbeto.http;

import android.graphics.Bitmap;
import android.util.Log;

import com.dalbeto.base.App;
import com.dalbeto.base.FileCache;
import com.dalbeto.entry.AllParam;
import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.Cover;
import com.dalbeto.entry.FlexibleFormItem;
import com.dalbeto.entry.GovRecommendRequestResult;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.HotWordRequestResult;
import com.dalbeto.entry.Institution;
import com.dalbeto.entry.InstitutionAbout;
import com.dalbeto.entry.InstitutionChild;
import com.dalbeto.entry.InstitutionParent;
import com.dalbeto.entry.LifeServiceData;
import com.dalbeto.entry.LocalCity;
import com.dalbeto.entry.LoveQuantity;
import com.dalbeto.entry.LoveRecommendResult;
import com.dalbeto.entry.MyComment;
import com.dalbeto.entry.PaperData;
import com.dalbeto.entry.PaperHistoryData;
import com.dalbeto.entry.Photo;
import com.dalbeto.entry.PushDetailResult;
import com.dalbeto.entry.Question;
import com.dalbeto.entry.Result;
import com.dalbeto.entry.Result2;
import com.dalbeto.entry.SearchRecommend;
import com.dalbeto.entry.Subscription;
import com.dalbeto.entry.SubscriptionRequestResult;
import com.dalbeto.entry.TopicResult;
import com.dalbeto.entry.Weather;
import com.dalbeto.entry.result.AskDetailResult;
import com.dalbeto.entry.result.AskQuestionRankResult;
import com.dalbeto.entry.result.AskRankResult;
import com.dalbeto.entry.result.CommentResult;
import com.dalbeto.entry.result.FlexibleFormResult;
import com.dalbeto.entry.result.LoveQuantityResult;
import com.dalbeto.manager.AskManager;
import com.dalbeto.manager.CollectManager;
import com.dalbeto.manager.MyAskManager;
import com.dalbeto.manager.MyLoveManager;
import com.dalbeto.manager.SubscribeManager;
import com.dalbeto.manager.comment.MyCommentManager;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.manager.parser.json.CommentJsonParser;
import com.dalbeto.manager.parser.json.DataCountsJsonParser;
import com.dalbeto.manager.parser.json.NewsGroupResultJsonParser;
import com.dalbeto.manager.parser.json.TopChannelJsonParser;
import com.dalbeto.manager.parser.json.TopicJsonParser;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.EnityUtils;
import com.dalbeto.utils.ImageUtils;
import com.dalbeto.utils.MLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no instance fields; all state lives in the HttpBot objects it creates or obtains and in
 * the manager singletons it calls.
 */
public class HttpRequestUtils {
    /**
     * Multipart key for the single optional attachment in submitComment and submitEvaluate.
     */
    public static final String TAG_UPLOAD_FILE = "uploadfile";
    /**
     * Key for each entry's timestamp in both sync payloads, for collections and for subscriptions
     * alike.
     */
    public static final String TAG_TIME = "time";//时间截
    /**
     * In synCollections the value comes from getCollectState, and in synSubscription from
     * getIs_del.
     */
    public static final String TAG_IS_DEL = "is_del";//是否要执行添加操作，值如果为0或1，表示订阅该组织，值如果为-1表示取消订阅该组织
    public static final String TAG_ORG_ID = "org_id";
    /**
     * Sent only by submitEvaluate, with the value read from UserCenterManager.getRmwId at call
     * time.
     */
    public static final String TAG_RMWUID = "rmw_uid";
    public static final String TAG_LIVE_TYPE = "live_type";//获取直播评论类型
    /**
     * getLiveData fills this from the current live status; the mapping is traced there.
     */
    public static final String TAG_LIVE_SORT = "sort";//获取直播评论评论的排列顺序
    /**
     * getLiveData adds this and TAG_MAXID only when the caller passes a non-empty value, so both
     * paging bounds are optional.
     */
    public static final String TAG_SINCEID = "sinceid";
    public static final String TAG_MAXID = "maxid";
    /**
     * getLiveData sends 3 here only for live_type "3"; getComment sends its page size under the
     * same literal key.
     */
    public static final String TAG_COUNT = "count";//获取评论的评论条数

    public static final String TAG_CATEGORYID = "categoryid";
    public static final String TAG_ARTICLEID = "articleid";

    public static final String TAG_ASKID = "askid";
    public static final String TAG_STEP = "step";
    public static final String TAG_EVALUATE = "evaluate";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_KEYWORD = "name";

    public static final String TAG_ACTIVITY_ID = "activityid";
    public static final String TAG_REPCOMMENTID = "repcommentid";
    public static final String TAG_POLLID = "pollid";
    public static final String TAG_REPLYUSERID = "replyuserid";
    public static final String TAG_COMMENTID = "commentid";
    public static final String TAG_PUSHID = "pushid";
    public static final String TAG_TYPE = "type";

    /**
     * Key of the ad slot type sent by getAdvert.
     */
    public static final String TAG_ADTYPE = "adtype";


    /**
     * 关注/机构二级目录检索
     * @param type 13 表示政府机构，14 表示地区
     * @return
     */
    public InstitutionParent getInstitutionParent(int type) {
        InstitutionParent tempList = null;

        try {
            String url = null;
            // Type 13 and type 14 each pick a fixed endpoint. Any other value leaves url null, and
            // the request is still attempted with it.
            switch (type) {
                case 13:
                    url = "http://api.news.example/gov/orglist";
                    break;
                case 14:
                    url = "http://api.news.example/government/get?apiname=gov_menu&type=area";
                    break;
            }

            // Posts with no form map. IO and parse failures are both caught below and leave
            // tempList null.
            String json = HttpBot.getInstance().post(url, null);
            Log.i("", "==============parseInstitutionParentjson=" + json);
            tempList = HttpParseUtils.parseInstitutionParent(json);
            Log.i("", "==============parseInstitutionParent=" + tempList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempList;
    }


    /**
     * 关注/机构三级目录检索
     * @param institutionUrl
     * @param map
     * @return
     */
    public InstitutionChild getInstitutionChild(String institutionUrl, Map<String, String> map) {
        InstitutionChild tempList = null;

        try {
            // The caller supplies both the endpoint and the form map, so this method only posts
            // and parses. Any exception yields null.
            String json = HttpBot.getInstance().post(institutionUrl, map);
            tempList = HttpParseUtils.parseInstitutionChild(json);
            Log.i("", "==============parseInstitutionChild=" + tempList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * Posts the map to a URL the caller supplies and parses an about record from the reply. Any
     * exception is printed and null is returned.
     */
    public InstitutionAbout getInstitutionAbout(String institutionUrl, Map<String, String> map) {
        InstitutionAbout besult = null;

        try {
            Log.i("", "------------abouturl" + institutionUrl);
            String json = HttpBot.getInstance().post(institutionUrl, map);
            Log.i("", "------------aboutjson" + json);
            besult = HttpParseUtils.paseInstitutionAbout(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return besult;
    }

    /**
     * 赞
     *
     * @param articleid
     * @param type      文章类型
     * @return
     */
    public Result2 sendSupport(String articleid, String type) {
        String url = "http://api.news.example/content/support";
        Result2 mResult = null;

        try {
            HashMap<String, String> map = new HashMap<String, String >();
            map.put( "articleid", articleid );
            map.put( "type", type);

            // Uses the HttpBot from getInstance; replies that are null or empty skip parsing and
            // leave mResult null.
            String result = HttpBot.getInstance().post(url,map);

            if(CheckUtils.isNoEmptyStr(result)){
                final JSONTokener jsonParser = new JSONTokener(result);

                //此处得到JSONObject对象（第1个节点）
                JSONObject root = (JSONObject) jsonParser.nextValue();
                // Only the inner result value is kept. optString gives an empty string when the
                // key is missing, and Gson then yields null for that empty input.
                result = root.optString("result");

                mResult = HttpParseUtils.getGsonInstance().fromJson(result,Result2.class);
            }
        } catch (Exception e) {
        }

        return mResult;
    }

    /**
     * 赞
     *
     * @param articleid
     * @param type      文章类型
     * @return
     */
    public BaseResult sendPartySupport(String articleid, String type) {
        String url = "http://api.news.example/content/support";
        // Unlike sendSupport, the wrapper is created up front, so any failure returns an empty
        // BaseResult rather than null.
        BaseResult mBaseResult = new BaseResult();

        try {
            HashMap<String, String> map = new HashMap<String, String >();
            map.put( "articleid", articleid );
            map.put( "type", type);

            String result = HttpBot.getInstance().post(url,map);

            if(CheckUtils.isNoEmptyStr(result)){
                final JSONTokener jsonParser = new JSONTokener(result);

                //此处得到JSONObject对象（第1个节点）
                JSONObject root = (JSONObject) jsonParser.nextValue();
                result = root.optString("result");

                // The same result object as in sendSupport is parsed, here into Result, and then
                // wrapped in the BaseResult.
                Result mResult = HttpParseUtils.getGsonInstance().fromJson(result,Result.class);
                mBaseResult.setResult(mResult);
            }
        } catch (Exception e) {
        }

        return mBaseResult;
    }


    /**
     * 订阅搜索
     * @param parametername
     * @return
     */
    public ArrayList<Institution> getSearchSubscribeList(String parametername) {
        ArrayList<Institution> tempList = null;

        String url = "http://api.news.example/government/get?apiname=org_search";
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", parametername);
            String json = HttpBot.getInstance().post(url, map);
            // Only IOException is caught here, so a runtime exception from parseInstitutionList
            // reaches the caller.
            tempList = HttpParseUtils.parseInstitutionList(json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempList;
    }


    /**
     * The reply is discarded and failures are only printed, so the caller gets no sign of whether
     * the answers were accepted.
     */
    public void sendSueryChoices(HashMap<String, String> map){
        String url = "http://api.news.example/views/addanswer";

        try {
            HttpBot.getInstance().post(url, map);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取新闻直播评论信息
     *
     * @param articleid
     * @return
     */
    public BaseResult getLiveData(String articleid, String live_type, String sinceid, String maxid) {
        BaseResult mResult = null;

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(TAG_ARTICLEID, articleid);//取新闻id
            map.put(TAG_LIVE_TYPE, live_type);
            // Maps the live status to the sort value: status 0 or 1 gives 0, status 2 gives 2 and
            // status 3 gives 1. A negative or any other status keeps the default 0. For example,
            // status 3 sends sort=1.
            int live_sort = 0;
            if (LiveDataUtils.getCurLiveStatus() >= 0) {
                if (LiveDataUtils.getCurLiveStatus() == 0 || LiveDataUtils.getCurLiveStatus() == 1) {  //getCurLiveStatus为0,1时，传参0
                    live_sort = 0;
                } else if (LiveDataUtils.getCurLiveStatus() == 2) {
                    live_sort = 2;
                } else if (LiveDataUtils.getCurLiveStatus() == 3) {
                    live_sort = 1;
                }
            }
            map.put(TAG_LIVE_SORT, live_sort + "");
            if (CheckUtils.isNoEmptyStr(sinceid)) {
                map.put(TAG_SINCEID, sinceid);
            }
            if (CheckUtils.isNoEmptyStr(maxid)) {
                map.put(TAG_MAXID, maxid);
            }
            // For live type 3 exactly three items are requested.
            if ("3".equals(live_type)) {
                map.put(TAG_COUNT, "3");
            }

            String url = "http://api.news.example/live/live";

            // Goes through getJsonStr, so one failed attempt is retried. A null reply after two
            // failures is skipped by the empty check and null is returned.
            String result = getJsonStr(url, map, "POST");
            if (CheckUtils.isNoEmptyStr(result)) {
                CommentJsonParser mJsonParser = new CommentJsonParser();
                // Passes false for the same flag that getComment forwards as isHot.
                mResult = mJsonParser.parserComments(result, false);// 直播
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * 收藏同步服务器
     *
     * @param ss
     * @return
     */
    public Result synCollections(ArrayList<CollectionItem> ss) {
        JSONArray js1 = new JSONArray();

        try {
            // The merged list is uploaded only when online. When offline, or when the upload or
            // parsing throws, control falls through to the local save after the try block.
            if (CommonUtils.isNetworkConnected()) {
                // Offline items already present in ss, as judged by CollectManager.isIn, are
                // skipped so that each item appears once. For example, ss holding A and an offline
                // list holding A and B yields A, B.
                ArrayList<CollectionItem> offLine = CollectManager.getInstance().getOffineCollectionList();

                ArrayList<CollectionItem> tall = new ArrayList<CollectionItem>();

                if (CheckUtils.isNoEmptyList(ss)) {
                    tall.addAll(ss);
                }
                if (CheckUtils.isNoEmptyList(offLine)) {
                    for (int i = 0, len = offLine.size(); i < len; i++) {
                        if (!CollectManager.getInstance().isIn(offLine.get(i), ss)) {
                            tall.add(offLine.get(i));
                        }
                    }
                }

                if (CheckUtils.isNoEmptyList(tall)) {
                    for (CollectionItem s : tall) {
                        // One JSON object per item, with the collect state sent under is_del
                        // alongside the news fields.
                        JSONObject js = new JSONObject();
                        js.put("news_id", s.getNews_id());
                        js.put(TAG_TIME, s.getTime());
                        js.put(TAG_IS_DEL, s.getCollectState());
                        js.put("news_title", s.getNews_title());
                        js.put("news_redirect_url", s.getNews_redirect_url());
                        js.put("news_type", s.getNews_type());
                        js1.put(js);
                    }
                }

                String url = "http://user.news.example/userinfo/api/v2/favor/sync";
                // The whole array goes out as the raw body. On success the method returns here,
                // and the offline store is not written.
                String result = HttpBot.getInstance().postJS(url, null, js1.toString(), "POST");
                // 收藏
                return HttpParseUtils.parseMyCollection(result);
            }
        } catch (Exception e) {

        }

        // Fallback path: it merges ss with the list from getSyn, not getOffineCollectionList,
        // using the same isIn duplicate check.
        ArrayList<CollectionItem> offLine = CollectManager.getInstance().getSyn();
        ArrayList<CollectionItem> t = new ArrayList<CollectionItem>();
        if (CheckUtils.isNoEmptyList(ss)) {
            for (int i = 0, len = ss.size(); i < len; i++) {
                CollectionItem s = ss.get(i);
                // Copies the current collect state into the offline intent, so each saved item
                // keeps the action that was requested.
                s.setOffLineIntent(s.getCollectState());
                t.add(s);
            }
        }
        if (CheckUtils.isNoEmptyList(offLine)) {
            for (int i = 0, len = offLine.size(); i < len; i++) {
                if (!CollectManager.getInstance().isIn(offLine.get(i), ss)) {
                    t.add(offLine.get(i));
                }
            }
        }

        // Hands the merged list to saveInOffLine. Returning null tells the caller that the upload
        // did not happen.
        CollectManager.getInstance().saveInOffLine(t);

        return null;
    }

    /*
    * 订阅同步，失败时把订阅数据记为离线订阅
    * @param time 非空时作为flag参数传给后台
    * */
    public SubscriptionRequestResult synSubscription(ArrayList<Subscription> subscriptions, String time) {

        JSONArray js1 = new JSONArray();

        SubscriptionRequestResult mResult = null;

        try {
            // A null list contributes nothing, but offline entries are still sent.
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    JSONObject js = new JSONObject();
                    js.put(TAG_ORG_ID, subscription.getOrg_id());
                    js.put(TAG_TIME, subscription.getTime());
                    js.put(TAG_IS_DEL, subscription.getIs_del());
                    js1.put(js);
                }
            }

            // Offline subscriptions that are not already in the caller's list are appended, so
            // pending offline changes go out with every sync.
            ArrayList<Subscription> offLine = SubscribeManager.getInstance().getOffLineSubscriptionList();

            if (offLine != null) {
                for (int i = 0; i < offLine.size(); i++) {
                    Subscription s = offLine.get(i);
                    boolean is = SubscribeManager.getInstance().isIn(s, subscriptions);
                    if (!is) {
                        JSONObject js = new JSONObject();
                        js.put(TAG_ORG_ID, s.getOrg_id());
                        js.put(TAG_IS_DEL, s.getIs_del());
                        js.put(TAG_TIME, s.getTime());
                        js1.put(js);
                    }
                }


            }

            String url = "http://user.news.example/userinfo/api/v2/sub/sync";
            // time is sent as the flag query parameter only when it is non-empty.
            // addOrDelSubscription passes an empty string, so its URL carries no flag.
            if (CheckUtils.isNoEmptyStr(time)) {
                url = url + "?flag=" + time;
            }

            // A fresh HttpBot is created for this request instead of using the one from
            // getInstance.
            HttpBot subHttpBot = new HttpBot();

            String result = subHttpBot.postJS(url, null, js1.toString(), "POST");

            // 订阅
            mResult = HttpParseUtils.parseSubscriptionRequestResult(result);

            // A parsed reply's data list is loaded into SubscribeManager through init. A null
            // parse skips this step and is returned as null.
            if (mResult != null) {
                ArrayList<Subscription> data = mResult.getData();
                SubscribeManager.getInstance().init(data);
            }
        } catch (Exception e) {

            // On failure, every requested subscription is stored as offline and Syn is called. A
            // null or empty list stores nothing.
            if (subscriptions != null && subscriptions.size() > 0) {
                for (Subscription subscription : subscriptions) {
                    SubscribeManager.getInstance().setOffLineSubscription(subscription);
                }

                SubscribeManager.getInstance().Syn();

            }
            // Null signals failure even when parsing had succeeded before the exception, for
            // example if init threw.
            mResult = null;
        }

        return mResult;
    }


    public SubscriptionRequestResult addOrDelSubscription(Subscription subscription) {
        SubscriptionRequestResult mResult = null;

        // A null subscription returns null without sending a request. Otherwise this is a one-item
        // sync, so pending offline entries are uploaded as well.
        if (subscription != null) {
            final ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
            subscriptions.add(subscription);
            mResult = synSubscription(subscriptions, "");
        }
        return mResult;
    }

    /**
     * 同步我的问一问关注--问题（不是话题）
     */
    public void synMyAskAttention() {

        String url = "https://user.news.example/userinfo/api/v3/ask/concern/list";
        Map<String, String> map = new HashMap<String, String>();
        // The session token is always sent. The third-party id and login type are added only when
        // a people id exists.
        map.put("sessionId", UserCenterManager.getUserToken(App.getInstance()));
        if (CheckUtils.isNoEmptyStr(UserCenterManager.getPeopleId(App.getInstance()))) {
            map.put("thirdpartyId", UserCenterManager.getPeopleId(App.getInstance()));
            map.put("loginType", UserCenterManager.TYPE_PEOPLE);
        }

        // The fetched questions are handed to MyAskManager. Nothing is returned, and any failure
        // handling happens inside getMyQuestion.
        List<Question> questions = AskManager.getInstance().getMyQuestion(url, map);
        MyAskManager.getInstance().setMyAttention(questions);
    }


    /**
     * 获取天气预报信息
     *
     * @return
     */
    public Weather requestLocalWeather(Map<String, String> map) {
        Weather info = null;
        final String url = "http://api.news.example/views/weather";
        try {
            HttpBot httpBot = HttpBot.getInstance();
            // Clears the AddLonLat flag on the HttpBot from getInstance before posting; this
            // method does not set it back.
            httpBot.setAddLonLat(false);
            String result = httpBot.post(url, map);
            info = HttpParseUtils.parseWeather(result);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return info;
    }

    public LocalCity requestLocalCity(Map<String, String> map) {
        String url = "http://api.news.example/menu/getcitylist";
        LocalCity localCity = null;
        try {
            String result = HttpBot.getInstance().post(url, map);
            // As in requestLocalWeather, only IO-related exceptions are caught, and a runtime
            // exception from parseLocalCity propagates.
            localCity = HttpParseUtils.parseLocalCity(result);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return localCity;
    }


    public List<MyComment> getMyCommentData(int pageId) {
        List<MyComment> datas  = null;
        try {
            HashMap<String, String> map = null;
            // Page 0 sends no parameters at all (the map stays null); any other page is sent as
            // pageId.
            if (pageId != 0) {
                map = new HashMap<String, String>();
                map.put("pageId", pageId + "");
            }

            String result = HttpBot.getInstance().post("http://user.news.example/userinfo/api/v2/comment/list", map);

            BaseResult mBaseResult = CommentJsonParser.parserMyComments(result);// 我的评论
            if (mBaseResult != null) {
                // The cast expects parserMyComments to store a list of MyComment as data. Each
                // fetched page's list is passed to MyCommentManager.init.
                datas = (List<MyComment>) mBaseResult.getData();
                // 获取我的评论
                MyCommentManager.getInstance().init(datas);
            }

        } catch (Exception e) {
            // Any failure, including a ClassCastException from the cast above, returns null.
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }

    public Result delMyComments(HashSet<String> datas) {
        try {
            // A null or empty set sends no request and returns null, the same value a failure
            // produces.
            if (datas != null && datas.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String one : datas) {
                    builder.append(one).append(",");
                }

                // Drops the trailing comma. For example, {"7","9"} builds "7,9," and becomes
                // "7,9". HashSet iteration decides the order of the ids.
                String commentIds = builder.substring(0, builder.lastIndexOf(","));

                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("commentIds", commentIds + "");

                String result = HttpBot.getInstance().post("http://user.news.example/userinfo/api/v2/comment/delete", map);
                return HttpParseUtils.parseMyCommentDelResult(result);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public BaseResult getMyLoveQuantity(int pageId) {
        BaseResult mBaseResult = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("pageId", pageId + "");
            // Uses a newly created HttpBot rather than the one from getInstance.
            String json = new HttpBot().post("http://user.news.example/userinfo/api/v2/help", map);

            Log.i("tttttt", "http://user.news.example/userinfo/api/v2/help?"+"pageId="+pageId);
            Log.i("tttttt", "love-----" + json);

            // Gson maps the whole reply onto LoveQuantityResult, which is assignable to
            // BaseResult.
            mBaseResult = HttpParseUtils.getGsonInstance().fromJson(json, LoveQuantityResult.class);
            if (pageId == 1 && mBaseResult != null) {//只有访问页码==1时才初始化MyLoveManager
                LoveQuantity datas = (LoveQuantity) mBaseResult.getData();
                MyLoveManager.getInstance().init(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBaseResult = null;
        }
        return mBaseResult;
    }

    @SuppressWarnings("unchecked")
    public BaseResult getMyLoveRecommend() {
        BaseResult mBaseResult = null;
        try {

            // Goes through getJsonStr with a null map, so it gets the retry. A null reply makes
            // Gson return null, and the manager update is skipped.
            String json = getJsonStr("http://api.news.example/views/recommendhelp", null, "POST");

            mBaseResult = HttpParseUtils.getGsonInstance().fromJson(json, LoveRecommendResult.class);
            if (mBaseResult != null) {
                List<GroupData> datas = (List<GroupData>) mBaseResult.getData();
                // Only a parsed result reaches MyLoveManager.initRecom; any exception gives null
                // with no log line.
                MyLoveManager.getInstance().initRecom(datas);
            }
        } catch (Exception e) {
            mBaseResult = null;
        }
        return mBaseResult;
    }

    public BaseResult delMyLoveQuantity(HashSet<String> datas) {
        BaseResult mBaseResult = new BaseResult();
        try {
            if (datas != null && datas.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String one : datas) {
                    builder.append(one).append(",");
                }

                // Same comma joining as delMyComments, but the joined ids are sent under the key
                // ids.
                String commentIds = builder.substring(0, builder.lastIndexOf(","));

                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("ids", commentIds);

                String result = new HttpBot().post("http://user.news.example/userinfo/api/v2/help/delete", map);
                // The reply is read with parseMyCommentDelResult and wrapped in the BaseResult
                // created above.
                Result mResult = HttpParseUtils.parseMyCommentDelResult(result);
                mBaseResult.setResult(mResult);
                return mBaseResult;
            }
        } catch (Exception e) {
        }
        // Reached for a null or empty set or on any failure. Success returns earlier with the
        // wrapped result.
        return null;
    }

    /**
     * 获取广告位
     *
     * @param adtyp
     * @return
     */
    public BaseResult getAdvert(String adtyp, String categoryid) {
        BaseResult mResult = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put(TAG_ADTYPE, adtyp);

            // categoryid is optional and is left out of the form when empty.
            if (CheckUtils.isNoEmptyStr(categoryid)) {
                map.put(TAG_CATEGORYID, categoryid);
            }

            String url = "http://api.news.example/advert/getlist";
            String json = getJsonStr(url, map, "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                NewsGroupResultJsonParser mParser = new NewsGroupResultJsonParser();
                // Parsed by NewsGroupResultJsonParser. Exceptions are swallowed and give null.
                mResult = mParser.getParse(json);
            }
        } catch (Exception e) {
        }

        return mResult;
    }

    /**
     * 生活服务
     *
     * @return
     * @throws IOException
     */
    public BaseResult getLifeService() throws IOException {
        // The only method here besides the comment methods that lets the IOException reach the
        // caller. An empty or malformed reply is left to Gson.
        final String json = HttpBot.getInstance().post("http://api.news.example/views/lifeservice", null);
        return HttpParseUtils.getGsonInstance().fromJson(json, LifeServiceData.class);
    }

    public BaseResult getPushDetail(String pushId) {
        Map<String, String> map = new HashMap<>();
        map.put(TAG_PUSHID, pushId);

        try {
            // Returns directly on success. The catch blocks cover only IO failures and fall
            // through to null.
            final String json = HttpBot.getInstance().post("http://api.news.example/content/getpushdetail", map);
            return HttpParseUtils.getGsonInstance().fromJson(json, PushDetailResult.class);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public SearchRecommend getSearchRecommend(){
        SearchRecommend mSearchRecommend = null;
        try {
        final String json = HttpBot.getInstance().post(  "http://api.news.example/search/info", null);
        // An empty reply skips Gson and returns null. Other failures are printed and also give
        // null.
        if(CheckUtils.isNoEmptyStr(json)){
            mSearchRecommend = HttpParseUtils.getGsonInstance().fromJson(json, SearchRecommend.class);
        }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSearchRecommend;
    }

    public GovRecommendRequestResult getGovRecommendInstitution(){
        GovRecommendRequestResult mGovRecommendRequestResult = null;

        try {
            // Uses a newly created HttpBot; empty replies and failures both give null.
            final String json = new HttpBot().post("http://api.news.example/government/recommendnews", null);

            if (CheckUtils.isNoEmptyStr(json)) {
                mGovRecommendRequestResult = HttpParseUtils.getGsonInstance().fromJson(json, GovRecommendRequestResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGovRecommendRequestResult;
    }

    public HotWordRequestResult getHotWord(){
        HotWordRequestResult mHotWordRequestResult = null;
        try {
            // Same pattern as getSearchRecommend, using the HttpBot from getInstance.
            final String json = HttpBot.getInstance().post("http://api.news.example/search/hotword", null);
            if(CheckUtils.isNoEmptyStr(json)){
                mHotWordRequestResult = HttpParseUtils.getGsonInstance().fromJson(json, HotWordRequestResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mHotWordRequestResult;
    }

    /**
     * 轮播图片数据
     *
     * @return
     */
    public BaseResult getFocusData() {
        BaseResult mResult = null;

        String url = "http://api.news.example/views/focusimg";

        MLog.i("getFocusData url=" + url);

        try {
            // Uses GET, unlike most calls here; getJsonStr still retries once.
            String json = getJsonStr(url, null, "GET");
            MLog.i("getFocusData json=" + json);
            if (CheckUtils.isNoEmptyStr(json)) {
                mResult = HttpParseUtils.parserFocusData(json);
            }
        } catch (Exception e) {
            // Only a marker line is logged here, not the exception itself; null is returned.
            MLog.i("getFocusData Exception=");
        }

        return mResult;
    }

    public PaperData getPaper(String date, String pages_size) {
        PaperData mPaperData;

        try {
            HashMap<String, String> map = new HashMap<String, String >();
            map.put("date", date);
            map.put("pages_size", pages_size);
            // date and pages_size are sent unchanged as form fields.
            final String json = HttpBot.getInstance().post( "http://api.news.example/paper/getlist", map );

              // Any exception, including one from parsePaperData, yields null.
              mPaperData = HttpParseUtils.parsePaperData(json);
        } catch (Exception e) {
            e.printStackTrace();
            mPaperData = null;
        }

        return mPaperData;
    }

    public PaperHistoryData getPaperHistory() {
        PaperHistoryData mPaperHistoryData;

        try {
            HashMap<String, String> map = new HashMap<String, String >();
            // Sends an empty map rather than null, with a newly created HttpBot.
            final String json = new HttpBot().post( "http://api.news.example/paper/prepaper", map );

            mPaperHistoryData = HttpParseUtils.parsePaperHistoryData(json);
        } catch (Exception e) {
            e.printStackTrace();
            mPaperHistoryData = null;
        }

        return mPaperHistoryData;
    }

    /**
     * 获取评论信息
     *
     * @param articleid
     * @return
     */
    public BaseResult getComment(String articleid, String maxid, int pageSize, final int mTag, boolean isHot)
            throws Exception {
        BaseResult mResult = null;;

        String url = null;
        // mTag selects the endpoint: 1 the comment list, 2 hot comments, 3 detailed comments. Any
        // other value leaves url null.
        switch (mTag) {
            case 1: // 知一点评论(更多评论)
                url="http://api.news.example/comments/commentlist";
                break;
            case 2: // 热门评论
                url = "http://api.news.example/comments/hotcomments";
                break;
            case 3: // 查看更多评论

                url = "http://api.news.example/comments/getdetailcomments";
                break;
            default:
                break;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleid", articleid);
        map.put("maxid", maxid);
        // pageSize becomes the count field, so 20 sends count=20. maxid is put into the map even
        // when it is null.
        map.put("count", pageSize + "");

        String result = getJsonStr(url, map, "POST");
        if (CheckUtils.isNoEmptyStr(result)) {
            CommentJsonParser mJsonParser = new CommentJsonParser();
            // This method has no catch, so exceptions from the parser propagate. Request failures
            // instead show up as a null reply from getJsonStr.
            mResult = mJsonParser.parserComments(result, isHot);
        }

        return mResult;
    }

    /**
     * 获取表单信息
     *
     * @param articleid
     * @return
     */
    public BaseResult getFlexibleData(String articleid) {
        BaseResult mResult = null;
        HashMap<String, String> map = new HashMap<String, String >();
        // The caller's id goes under the activityid key.
        map.put( TAG_ACTIVITY_ID, articleid );

        try {
            String json = getJsonStr("http://api.news.example/menu/examen", map, "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                // Only non-empty replies are parsed; any exception is printed and null is
                // returned.
                mResult = HttpParseUtils.getGsonInstance().fromJson(json, FlexibleFormResult.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 提交表单信息
     *
     * @return
     */
    public BaseResult submitFlexibleData(String activityid, List<FlexibleFormItem> listItem) {
        BaseResult mResult = null;
        List<File> listFile = null;

        HashMap<String, String> map = new HashMap<String, String >();
        map.put( TAG_ACTIVITY_ID, activityid );

        // Text styles become form fields keyed by the item's name, and picture items contribute
        // files. Any other style is ignored. A null listItem, or an item with a null style, throws
        // here outside any try.
        for (FlexibleFormItem item : listItem) {
            if(item.getStyle().equals("textarea") || item.getStyle().equals("textinput") ){
                map.put( item.getName(), item.getStringValue() );
            }else  if(item.getStyle().equals("picture")  ){
                // listFile is created lazily, so it stays null when no picture item has a value.
                if(item.getValue()!=null){
                    if (listFile == null) {
                        listFile = new ArrayList<File>();
                    }
                    // The value is cast to a list of Photo. Paths that do not exist on disk are
                    // skipped silently.
                    List<Photo> listPhoto = (List<Photo>)item.getValue();
                    for (Photo photo : listPhoto) {
                        File file = new File(photo.getPath());
                        if(file.exists()){
                            try {
                                Bitmap bmp = ImageUtils.readImageFromFile(file);

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                                // Trace: a bitmap that encodes to 900 KB at quality 100 is
                                // re-encoded at 100, 90, 80 and so on until it drops to 500 KB or
                                // less. The last quality tried is 0, and the loop then stops
                                // whatever the size. The size test uses whole KB, so anything up
                                // to 513,023 bytes passes.
                                int options = 100;
                                // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
                                while (baos.toByteArray().length / 1024 > 500 && options >= 0) {
                                    baos.reset();// 重置baos即清空baos
                                    bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                                    options -= 10;
                                }

                                // The compressed copy goes to the app image cache directory as
                                // compress_ plus the original name; the original file is left as
                                // it is.
                                File newFile = new File(FileCache.getAppImageCacheDirectory(),"compress_"+file.getName());
                                FileOutputStream fos = new FileOutputStream(newFile);
                                try {
                                    fos.write(baos.toByteArray());
                                    fos.flush();
                                } finally {
                                    // The stream is closed even when the write fails. The failure
                                    // then lands in the per-photo catch, and only that photo is
                                    // dropped.
                                    fos.close();
                                }
                                listFile.add(newFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        }

        try {
            // All files are sent under the single key uploadfile. listFile is null when no
            // pictures were collected.
            String json = HttpBot.getInstance().postFilesWithOneKey("http://api.news.example/menu/submitexamen", map , "uploadfile",listFile);
            if (CheckUtils.isNoEmptyStr(json)) {
                String str = HttpParseUtils.getResult(json);
                // If Gson yields null, the toString call below throws after mResult has been set,
                // so the caller still gets a BaseResult whose result is null.
                Result result = HttpParseUtils.getGsonInstance().fromJson(str, Result.class);
                mResult = new BaseResult();
                mResult.setResult(result);
                MLog.s("Result::" + result.toString());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 问一问问题赞
     * @param askId
     * @return
     */
    public BaseResult supportAsk(String askId){
        BaseResult mResult = null;
        // MessageFormat fills {0} and {1}. askId is a String, so it is inserted as is; for
        // example, "15" gives type=ask&id=15.
        String url = MessageFormat.format("http://api.news.example/ask/support?type={0}&id={1}", "ask", askId);
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                // The whole reply is mapped onto plain BaseResult. Empty replies and failures both
                // give null.
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 问一问话题赞
     * @param asktopicId
     * @return
     */
    public BaseResult supportAskTopic(String asktopicId){
        BaseResult mResult = null;
        // Same endpoint as supportAsk; only the type value asktopic differs.
        String url = MessageFormat.format("http://api.news.example/ask/support?type={0}&id={1}", "asktopic", asktopicId);
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 关注问一问
     * @param askId
     * @return
     */
    public BaseResult followAsk(String askId){
        BaseResult mResult = null;
        // Calls the user-center endpoint with GET, with the question id in the query.
        String url = MessageFormat.format("http://user.news.example/userinfo/api/v3/ask/concern/add?questionId={0}", askId);
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 取消关注问一问
     * @param askId
     * @return
     */
    public BaseResult unFollowAsk(String askId){
        BaseResult mResult = null;
        // The delete endpoint takes the key questionIds, and a single id is sent in it.
        String url = MessageFormat.format("http://user.news.example/userinfo/api/v3/ask/concern/delete?questionIds={0}", askId);
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 问一问楼层动态列表
     * @param askId
     * @return
     */
    public BaseResult getAskDetail(String askId){
        BaseResult mResult = null;
        String url = MessageFormat.format("http://api.news.example/ask/detail?id={0}", askId);
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                // The reply is parsed into AskDetailResult; failures are printed and give null.
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, AskDetailResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 获取问问政官员排行榜
     * @param id 话题id，为空时表示获取全部政府排行榜
     * @return
     */
    public BaseResult getAskRank(String id){
        BaseResult mBaseResult = null;
        String url = "";

        // An empty id selects the full list. Otherwise gid is appended, so id 5 gives
        // governmentsort?gid=5.
        if(CheckUtils.isEmptyStr(id)){
            url = "http://api.news.example/ask/governmentsort";
        }else{
            url = "http://api.news.example/ask/governmentsort?gid="+id;
        }

        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                mBaseResult = HttpParseUtils.getGsonInstance().fromJson(result, AskRankResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBaseResult;
    }

    /**
     * 问一问话题区的提问排行榜
     * @param id 话题id
     * @return
     */
    public BaseResult getAskQuestionRank(String id){
        BaseResult mResult = null;
        // Same endpoint as getAskRank with a gid, but the reply is parsed into
        // AskQuestionRankResult. An empty id still appends gid=.
        String url = "http://api.news.example/ask/governmentsort?gid="+id;
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, AskQuestionRankResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 获取最近三条评论（问一问首页-回答列表中的实时一点）
     * @param id
     * @return
     */
    public BaseResult getAskComments(String id){
        BaseResult mResult = null;
        // The articleid is the id, then _ask_, then the id again, so 42 gives articleid=42_ask_42.
        String url = "http://api.news.example/comments/lastestcomments?articleid="+id+"_ask_"+id;
        try {
            String result = getJsonStr(url, null, "GET");
            if(CheckUtils.isNoEmptyStr(result)){
                mResult = HttpParseUtils.getGsonInstance().fromJson(result, CommentResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 提交评论信息
     *
     * @return
     */
    public BaseResult submitComment(String articleid, String commentid, String repcommentid, String content,
                                    String replyuserid, String categoryid, String type, File file) {
        BaseResult mResult = null;

        String url = "http://api.news.example/comments/comment";
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns a null argument into the text null, so every key is always
        // present in the form.
        map.put(TAG_ARTICLEID, "" + articleid);
        // When articleid equals commentid, commentid is sent empty. A null articleid skips the
        // check and sends commentid as given.
        if (articleid != null && articleid.equals(commentid)) {
            map.put(TAG_COMMENTID, "");
        } else {
            map.put(TAG_COMMENTID, "" + commentid);
        }
        map.put(TAG_REPCOMMENTID, "" + repcommentid);
        map.put(TAG_CONTENT, "" + content);
        map.put(TAG_REPLYUSERID, "" + replyuserid);
        map.put(TAG_CATEGORYID, "" + categoryid);
        map.put(TAG_TYPE, "" + type);
        Map<String, File> files = new HashMap<String, File>();
        // A null file leaves the file map empty, but it is still passed to postFile.
        if (file != null) {
            files.put(TAG_UPLOAD_FILE, file);
        }
        HttpBot mHttpBot = new HttpBot();
        // There is no try here, so any runtime exception from posting or parsing reaches the
        // caller.
        String json = mHttpBot.postFile(url, map, files);
        if (CheckUtils.isNoEmptyStr(json)) {
            // getResult extracts the result part of the reply, which Gson maps to Result.
            String str = HttpParseUtils.getResult(json);
            Result result = HttpParseUtils.getGsonInstance().fromJson(str, Result.class);
            mResult = new BaseResult();
            mResult.setResult(result);
            MLog.s("Result::" + result);
        }

        return mResult;
    }

    /**
     * 评论点赞
     *
     * @return
     */
    BaseResult supportComment(String articleid, String commentid) throws Exception {
        // Package-private. Parser exceptions propagate through the declared throws, while request
        // failures become a null reply from getJsonStr and a null result.
        BaseResult mResult = null;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TAG_ARTICLEID, articleid);
        map.put(TAG_COMMENTID, commentid);
        String json = getJsonStr("http://api.news.example/comments/support", map, "POST");
        if (CheckUtils.isNoEmptyStr(json)) {
            String str = HttpParseUtils.getResult(json);
            Result result = HttpParseUtils.getGsonInstance().fromJson(str, Result.class);
            mResult = new BaseResult();
            mResult.setResult(result);
        }

        return mResult;
    }

    public BaseResult getCommentDetail(String commentId, boolean isHot) throws Exception{
        BaseResult mResult = null;

        HashMap<String,String> map = new HashMap<String,String>();
        map.put(TAG_COMMENTID, commentId);
        String result = getJsonStr("http://api.news.example/comments/getcommentbyid", map, "POST");

        if (CheckUtils.isNoEmptyStr(result)) {
            CommentJsonParser mJsonParser = new CommentJsonParser();
            // Exceptions from parserCommentDetail reach the caller. isHot is forwarded unchanged.
            mResult = mJsonParser.parserCommentDetail(result, isHot);
        }
        return mResult;
    }

    /**
     * 获取推荐专题
     *
     * @return
     */
    public TopicResult getSubject(String articleid, String categoryid) {
        HashMap<String, String> map = new HashMap<String,String>();
        map.put(TAG_ARTICLEID,articleid);
        map.put(TAG_CATEGORYID,categoryid);

        TopicResult mResult = null;
        try {
            String json = HttpBot.getInstance().post("http://api.news.example/content/getlistbytopicid", map );
            // TopicJsonParser builds the result straight from the raw reply. Any error is caught
            // and gives null.
            mResult = TopicJsonParser.getTopicResult(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 获取所有频道
     *
     * @return
     */
    public BaseResult getChannels() {
        BaseResult mResult = null;

        String url = "http://api.news.example/menu/gettaglist";

        try {
            String json = getJsonStr(url, null, "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                // Only non-empty replies are parsed; any exception is swallowed and gives null.
                mResult = TopChannelJsonParser.parserChannels(json);
            }
        } catch (Exception e) {

        }

        return mResult;
    }

    public BaseResult getDataCounts(List<String> datas) {
        BaseResult mResult = null;

        String url = "http://api.news.example/views/counts";
        try {
            Map<String, String> map = new HashMap<>();
            // EnityUtils.getArticleIds turns the list into the single articleid value.
            map.put(TAG_ARTICLEID, EnityUtils.getArticleIds(datas));

            String json = getJsonStr(url, map, "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                // Parsed by DataCountsJsonParser; empty replies and swallowed failures give null.
                mResult = DataCountsJsonParser.parserCounts(json);
            }
        } catch (Exception e) {

        }

        return mResult;
    }

    /**
     * 获取消息数据
     *
     * @return
     */
    public BaseResult getMessageData() {
        BaseResult mResult = null;

        String url = "http://user.news.example/userinfo/api/v2/reddot";

        try {
            // Posts an empty raw body with a newly created HttpBot. Errors are swallowed and give
            // null.
            String json = new HttpBot().postJS(url, null, "", "POST");

            if (CheckUtils.isNoEmptyStr(json)) {
                mResult = HttpParseUtils.parseMessage(json);
            }
        } catch (Exception e) {

        }
        return mResult;
    }

    /**
     * 清除所有消息
     *
     * @return
     */
    public BaseResult delMessageDataAll() {
        // Created up front, so a failure returns a BaseResult with no result set rather than null.
        BaseResult mResult = new BaseResult();

        String url = "http://user.news.example/userinfo/api/v2/reddot/clearAll";
        try {
            String json = new HttpBot().postJS(url, null, "", "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                String str = HttpParseUtils.getResult(json);
                Result result = HttpParseUtils.getGsonInstance().fromJson(str, Result.class);
                mResult.setResult(result);
            }
        } catch (Exception e) {

        }

        return mResult;
    }

    /**
     * 获取全局参数
     *
     * @return
     */
    public BaseResult getOverAll() {
        BaseResult mResult = new BaseResult();
        try {
            String json = getJsonStr("http://api.news.example/views/overall", null, "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                Gson gson = HttpParseUtils.getGsonInstance();
                // The reply is split twice: getResult takes the status object and getData the
                // payload, and each is parsed separately with the same Gson.
                String str = HttpParseUtils.getResult(json);
                Result result = gson.fromJson(str, Result.class);
                mResult.setResult(result);

                str = HttpParseUtils.getData(json);
                AllParam allparam = gson.fromJson(str, AllParam.class);
                // If parsing the data part throws, the result already set is kept and the
                // BaseResult is still returned.
                mResult.setData(allparam);
            }

        } catch (Exception e) {

        }

        return mResult;
    }


    /**
     * 获取开机启动图
     *
     * @return
     */
    public BaseResult getCoverPage() {
        BaseResult mResult = new BaseResult();
        try {
            String json = getJsonStr("http://api.news.example/views/coverpages", null, "POST");
            if (CheckUtils.isNoEmptyStr(json)) {
                Gson gson = HttpParseUtils.getGsonInstance();
                String str = HttpParseUtils.getResult(json);
                Result result = gson.fromJson(str, Result.class);
                mResult.setResult(result);

                // Same two-part split as getOverAll, with the data part mapped to Cover.
                str = HttpParseUtils.getData(json);
                Cover param = gson.fromJson(str, Cover.class);
                mResult.setData(param);
            }

        } catch (Exception e) {

        }

        return mResult;
    }

    protected String getJsonStr(String url, Map<String, String> map, String type)
            throws Exception {
        // One HttpBot is used for both attempts.
        HttpBot http = new HttpBot();
        int tryNum = 2;// 尝试访问接口的次数，如果失败可以在访问一次，
        // Trace: a first attempt that throws drops tryNum to 1 and loops again. A second failure
        // drops it to 0, and null is returned. A success returns at once.
        while (tryNum > 0) {
            try {
                // type is matched regardless of case; only POST and GET send a request.
                if ("POST".equalsIgnoreCase(type)) {
                    return http.post(url, map);
                } else if ("GET".equalsIgnoreCase(type)) {
                    return http.get(url);
                }
            } catch (Exception e) {
                tryNum--;
            } finally {
                // close runs after every attempt, including the successful one, before the value
                // is returned.
                http.close();
            }
        }
        return null;
    }


    /**
     * 问题催办
     *
     * @param askid
     * @return
     */
    public BaseResult doQuestionUrge(String askid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("questionId", askid);  // 问题ID
        BaseResult mResult = null;

        String url = "http://user.news.example/userinfo/api/v3/ask/urge";

        try {
            // Goes through getJsonStr, so the urge request is retried once on failure.
            String json = getJsonStr(url, map, "POST");

            if (CheckUtils.isNoEmptyStr(json)) {
                // The whole reply maps onto BaseResult; empty replies and failures give null.
                mResult = HttpParseUtils.getGsonInstance().fromJson(json, BaseResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     *提交评价问一问
     * @param askid
     * @return
     */
    public BaseResult submitEvaluate(String askid,String step,String evaluate,String content,File uploadfile) {
        BaseResult mResult = null;

        String url = "http://api.news.example/ask/pump";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TAG_ASKID, "" + askid);
        map.put(TAG_STEP, "" + step);
        map.put(TAG_CONTENT, "" + content);
        map.put(TAG_EVALUATE, ""+evaluate);
        // The user id is read from UserCenterManager at call time and sent as rmw_uid.
        map.put(TAG_RMWUID, UserCenterManager.getRmwId(App.getInstance()));
        Map<String, File> files = new HashMap<String, File>();
        if (uploadfile != null) {
            files.put(TAG_UPLOAD_FILE, uploadfile);
        }
        HttpBot mHttpBot = new HttpBot();
        // There is no try block: failures from postFile, getResult or Gson reach the caller, and a
        // null Result makes the toString log line below throw.
        String json = mHttpBot.postFile(url, map, files);
        if (CheckUtils.isNoEmptyStr(json)) {
            String str = HttpParseUtils.getResult(json);
            Result result = HttpParseUtils.getGsonInstance().fromJson(str, Result.class);
            mResult = new BaseResult();
            mResult.setResult(result);
            MLog.s("Result::" + result.toString());
        }

        return mResult;
    }

}
