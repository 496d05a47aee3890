package com.calrovel.live.http;

import java.util.Map;

/**
 * 描述: 业务请求(带 LID / AUTHORIZECODE 请求头)结果回调
 * <p>
 * OkHttpManager calls these on an OkHttp worker thread, not the main thread.
 */
public interface HttpBusinessCallback {

    /**
     * 请求成功, 返回响应体原文
     */
    void onSuccess(String response);

    /**
     * 请求失败, map 中的 Call 和异常可用 ErrorMapHelper 获取
     */
    void onFailure(Map<String, Object> map);
}
