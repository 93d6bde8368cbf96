package com.bralarex.framework.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：初始化、别名绑定和页面会话
 */
public class JpushUtil {

    public static void initJpush(Context context) {
        JPushInterface.init(context);
    }

    /**
     * 把推送绑定到该用户 id
     */
    public static void statJpushAlias(Context context, String userId) {
        JPushInterface.setAlias(context, userId);
    }

    /**
     * 清除别名，不再收该用户的推送
     */
    public static void stopJpushAlias(Context context) {
        JPushInterface.setAlias(context, "");
    }

    public static void onResume(Context context) {
        JPushInterface.onResume(context);
    }

    public static void onPause(Context context) {
        JPushInterface.onPause(context);
    }
}
