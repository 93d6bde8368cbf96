/*
 * Adapts the async HTTP library's text response handler to two simpler abstract callbacks: failure
 * receives the throwable, status code and response text, while success receives only the response
 * body, dropping the status and headers.
 */
package com.bralarex.framework.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 网络连接回调
 */
public abstract class TaboltCallBack<T extends String> extends TextHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        onFailure(e, statusCode, responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        onSuccess(response);
    }

    public abstract void onFailure(Throwable e, int errorNo, String strMsg);

    public abstract void onSuccess(String response);

}
