/*
 * Lazily created singleton that wraps one AsyncHttpClient for GET, form POST and JSON POST calls
 * and for cancelling requests. The static client is assigned in the private constructor, so it
 * exists as soon as getInsatance has returned once. Every request method hands its TaboltCallBack
 * straight to the client, which reports back through that handler.
 */
package com.bralarex.framework.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 通信类
 */
public class TaboltRequst {

    // 打开的连接
    private static AsyncHttpClient client;

    private static TaboltRequst tabolt;

    private TaboltRequst() {
        client = new AsyncHttpClient();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance, which would also replace the static client.
     */
    public static TaboltRequst getInsatance() {
        if (tabolt == null) {
            synchronized (TaboltRequst.class) {
                if (tabolt == null) {
                    tabolt = new TaboltRequst();
                }
            }
        }
        return tabolt;
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequests() {
        if (client != null) {
            // Passing true lets requests that are already running be interrupted, not just the
            // queued ones dropped.
            client.cancelAllRequests(true);
        }
    }

    /**
     * 取消与上下文相关的请求
     *
     * @param context
     */
    public void cancelRequests(Context context) {
        if (client != null) {
            client.cancelRequests(context, true);
        }
    }


    /**
     * 普通的get请求
     */
    public void get(String url, RequestParams params, TaboltCallBack handler) {
        client.get(url, params, handler);
    }

    /**
     * 普通的post请求
     */
    public void post(Context context, String url, RequestParams params, TaboltCallBack handler) {
        client.post(context, url, params, handler);
    }

    /**
     * 发送json文件
     *
     * @param context
     * @param url
     * @param json
     * @param handler
     */
    public void post(Context context, String url, String json, TaboltCallBack handler) {
        // The JSON is encoded as UTF-8 and sent as application/json; if that encoding is rejected,
        // the error is only printed, the request is never sent and the handler is not called.
        StringEntity entity = null;
        try {
            entity = new StringEntity(json, "utf-8");
            entity.setContentType("application/json");
            client.post(context, url, entity, "application/json", handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
