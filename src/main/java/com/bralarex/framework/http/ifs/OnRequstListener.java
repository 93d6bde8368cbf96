package com.bralarex.framework.http.ifs;

/**
 * 请求回调
 */
public interface OnRequstListener<T> {
}
