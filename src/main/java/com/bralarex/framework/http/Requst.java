/*
 * Abstract base for request classes, holding the calling context, a typed result listener and
 * references to the shared HTTP singletons for subclasses to use.
 */
package com.bralarex.framework.http;

import android.content.Context;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.http.ifs.OnRequstListener;

/**
 * 连网请求
 */
public abstract class Requst<T> {
    protected TaboltRequst taboltRequst = TaboltRequst.getInsatance();
    protected HttpAction actionUtil = HttpAction.getInstance();
    protected OnRequstListener<T> onRequst;
    protected Context context;

    public Requst(Context context, OnRequstListener<T> onRequst) {
        this.context = context;
        this.onRequst = onRequst;
    }


}
