package com.dalbeto.manager.controlstatistics.dbbeen;

/** 统计上传的应答：result 为 "0" 表示成功。 */
public class ResultBean {

    private String result;

    public String getResult() {
        return result;
    }
}
