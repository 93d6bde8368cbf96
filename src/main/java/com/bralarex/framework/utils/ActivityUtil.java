package com.bralarex.framework.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的界面的管理（单例）。Weak references, so a screen closed elsewhere is not kept alive.
 */
public class ActivityUtil {

    private static ActivityUtil instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 关闭并移除该界面（null 时不做处理）
     */
    public void finishThisActivity(Activity activity) {
        if (activity != null) {
            finish(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭该类的所有界面
     */
    public void finishActivity(Class<?> cls) {
        finish(cls);
    }

    public void finishAllActivity() {
        finish(null);
    }

    /**
     * Finishes and untracks every activity that is which, of class which, or all when which is null;
     * collected entries are dropped too.
     */
    private void finish(Object which) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || which == null || which == a || which == a.getClass()) {
                it.remove();
                if (a != null && !a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }
}
