package com.bralarex.framework.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的页面会话
 */
public class UmengUtil {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
