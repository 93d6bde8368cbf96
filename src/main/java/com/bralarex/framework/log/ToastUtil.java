package com.bralarex.framework.log;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示; a null context (detached fragment) or an empty message shows nothing.
 */
public class ToastUtil {

    public static void showToast(Context ctx, String msg) {
        // The application context lets the toast outlive the activity.
        if (ctx != null && !TextUtils.isEmpty(msg))
            Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, int resId) {
        // resId is not checked, so an unknown id throws.
        if (ctx != null)
            Toast.makeText(ctx.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
