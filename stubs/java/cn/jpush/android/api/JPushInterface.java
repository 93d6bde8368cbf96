package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client SDK, which no registry serves: the calls the app makes, doing
 * nothing; no messages are received.
 */
public class JPushInterface {

    /**
     * JPush's own init starts its push service, but this stub does nothing.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
