/*
 * Callback contract for a request, with start, finish, fail and more-data notifications. onFail
 * receives one of the integer codes declared here.
 */
package com.dalbeto.controller;

import java.util.Map;

/**
 * 结果监听器
 */
public interface IResultListener {

    /**网络等请求状态*/
    int RESULT_FAIL_REQUEST_ERROR = -1;//网络等请求错误，无法获取数据
    int RESULT_FAIL_DATA_CACHE_ERROR = -2;//缓存错误，无缓存数据
    int RESULT_FAIL_DATA_HANDLE_ERROR = -3;//数据处理问题
    int RESULT_FAIL_DATA_EXCEPTION = -4;//数据异常

    /**
     * Codes from 0 upward mean the data was fetched; negative codes mean failure.
     */
    int RESULT_SUCCESS_NORMAL = 0;//成功获取数据
    int RESULT_SUCCESS_EMPTY_DATA = 1;//成功获取数据，但为空
    int RESULT_SUCCESS_NO_NEW_DATA = 2;//成功获取数据，但无新内容

    int RESULT_FAIL_NETWORK = -99;

    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求结束
     */
    void onFinish(Map<String, Object> resultMap);

    /**
     * 请求错误
     */
    void onFail(int result);

    /**
     * 是否有更多数据
     */
    void isHasMoreData(boolean isHasMore);

}
