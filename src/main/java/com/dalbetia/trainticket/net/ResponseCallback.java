package com.dalbetia.trainticket.net;

import org.json.JSONObject;

/**
 * Both methods run on the UI thread. dispatch ignores the boolean returned by onResponse.
 */
public interface ResponseCallback {
    /**
     * 处理请求成功返回结果
     * @param json
     */
    boolean onResponse(JSONObject json);

    /**
     * 处理请求异常事件
     * @param exception
     */
    void onError(Exception exception);
}
