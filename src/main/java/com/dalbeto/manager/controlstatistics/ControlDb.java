package com.dalbeto.manager.controlstatistics;

import com.dalbeto.http.HttpParseUtils;

import java.util.List;
import java.util.Map;

/** 统计数据的读写入口：记录写入 NewStatisticsDBManage，上传时读出为 JSON。 */
public class ControlDb {

    private static ControlDb controlDb;

    public static ControlDb getInstance() {
        if (controlDb == null) {
            controlDb = new ControlDb();
        }
        return controlDb;
    }

    public void addRecord(String type, String itemId, String name, String time, String action, String extra) {
        NewStatisticsDBManage.getInstance().insert(type, itemId, name, time, action, extra);
    }

    public int getDataLength() {
        return NewStatisticsDBManage.getInstance().getCount();
    }

    /** 全部记录的 JSON 数组，无记录时为空串 */
    public String getjson() {
        List<Map<String, String>> list = NewStatisticsDBManage.getInstance().getAll();
        return list.isEmpty() ? "" : HttpParseUtils.getGsonInstance().toJson(list);
    }
}
