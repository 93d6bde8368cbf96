package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client SDK, which no registry serves: keeps the push state the app sets
 * (started, alias, screen in front) in static fields; no messages are received.
 */
public class JPushInterface {
    private static boolean inited;
    private static String alias;
    private static boolean resumed;

    public static void init(Context context) {
        inited = true;
    }

    /**
     * Sets the alias the pushes are addressed to; null or "" clears it.
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.alias = alias == null || alias.isEmpty() ? null : alias;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
