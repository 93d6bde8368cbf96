package com.bralarex.framework.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 网络连接回调
 */
public abstract class TaboltCallBack<T extends String> extends TextHttpResponseHandler {

    /**
     * Headers are dropped. The status code, body text and throwable are forwarded.
     */
    @Override
    public void onFailure(int arg0, Header[] headers, String arg2, Throwable e) {
        onFailure(e, arg0, arg2);
    }

    /**
     * Only the body text is forwarded. Status and headers are dropped.
     */
    @Override
    public void onSuccess(int arg0, Header[] arg1, String response) {
        onSuccess(response);
    }

    public abstract void onFailure(Throwable e, int arg0, String arg2);

    public abstract void onSuccess(String response);

}
