/*
 * Uploads collected statistics with interval 180. Each run asks ControlDb how many records exist
 * and, if there are any, posts its JSON dump as a single "data" form field through StatisticHttp.
 * When the parsed reply's result is "0", NewStatisticsDBManage clears the stored data; any other
 * result or error leaves it for the next run. The HTTP client and database manager are fetched in
 * onCreate, before any intent is handled.
 */
package com.dalbeto.service;

import android.content.Intent;

import com.dalbeto.http.HttpParseUtils;
import com.dalbeto.manager.controlstatistics.ControlDb;
import com.dalbeto.manager.controlstatistics.NewStatisticsDBManage;
import com.dalbeto.manager.controlstatistics.dbbeen.ResultBean;
import com.dalbeto.manager.controlstatistics.http.StatisticHttp;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class StatisticsService extends BasePollingService {
    public static final String ACTION      = "StatisticsService";

    private static final String  URL = "http://stats.example/total/total.php?";

    public static final int POLL_SEND_TIME=180;
    StatisticHttp http;

    public StatisticsService() {
        super("");
    }

    NewStatisticsDBManage newStatisticsDBManage;
    @Override
    public void onCreate() {
        super.onCreate();

        http = StatisticHttp.getInstance();
        newStatisticsDBManage= NewStatisticsDBManage.getInstance();

    }

    @Override
    public void onExecute(Intent intent) {
        // Times the length query in milliseconds, for logging only.
        long s = System.currentTimeMillis();
        int length = ControlDb.getInstance().getDataLength();
        long e = System.currentTimeMillis();
        MLog.i("SService time1="+(e-s)+",length="+length);

        MLog.i("SService length=" + length);
        if (length > 0) {
            Map<String, String> params = getStatisticsParamsByType();
            MLog.map("SService params=", params);
            // A null map, returned when the JSON string is empty, skips the upload even when the
            // count was positive.
            if (params != null&&params.size()>0) {
                try{
                String jsonStr = http.post(URL, params);
                    if (jsonStr != null) {
                        ResultBean resultBean = HttpParseUtils.getGsonInstance().fromJson(jsonStr, ResultBean.class);

                        // 上传成功后删除已上传的统计数据
                        if (resultBean.getResult().equals("0")) {
                            newStatisticsDBManage.setEmpty();
                        }

                    }

                }catch (Exception e1){
                }
            }
        }

    }

    @Override
    public int ConfigPollingTime() {
        return POLL_SEND_TIME;
    }

    /**
     * Returns a map with the single key "data" holding the JSON dump, or null when CheckUtils
     * reports the string empty.
     */
    private HashMap<String, String> getStatisticsParamsByType() {

        HashMap<String, String> map = null;
        String data = ControlDb.getInstance().getjson();
        if (!CheckUtils.isEmptyStr(data)) {
            map=new HashMap<>();
            map.put("data", data);
        }

        return map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
