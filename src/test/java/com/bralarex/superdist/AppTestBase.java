package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.framework.adapter.FgPagerAdapter;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.bean.BeUser;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server once per test JVM and points the app at it; resets the app's singletons
 * before each test and offers waiting on the stub's replies through the main looper, and the view
 * helpers the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        // The server is static, so it is started once per JVM. Its URL is set before any app code
        // reads superdist.url.
        if (server == null) {
            server = StubServer.start();
            System.setProperty("superdist.url", server.baseUrl());
        }
        app = RuntimeEnvironment.getApplication();
        // UserInfo keeps the user and the default address between tests; this clears what the
        // previous test left behind.
        UserInfo.getInstance(app).closeAppDate();
    }

    /** Logs the seeded user 1 in, as LoginActivity does after a good reply. */
    protected void login() {
        login("1", "13800000001");
    }

    protected void login(String id, String name) {
        BeUser user = new BeUser();
        user.setId(id);
        user.setUser(name);
        // Company 1 is the one whose goods myGoods expects to see.
        user.setCompanyId("1");
        UserInfo.getInstance(app).loginUser(user);
    }

    /** The stub's rows whose field equals value. */
    protected static List<JsonObject> where(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows)
            if (o.get(field).getAsString().equals(value))
                out.add(o);
        return out;
    }

    /** The first of them, or null. */
    protected static JsonObject find(List<JsonObject> rows, String field, String value) {
        List<JsonObject> l = where(rows, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent is allowed. The class is set here either way, so callers may pass intents
        // without a component.
        intent = intent == null ? new Intent() : intent;
        intent.setClass(app, cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts an order detail screen and waits for its rows. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        T d = start(cls, intent);
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.detaile_ll)).getChildCount() > 0);
        return d;
    }

    /** Runs the main looper until the condition holds (the stub replies on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        // There is a 10 s limit. The 10 ms sleeps give the stub's threads time to reply between
        // looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs anything posted by the step that satisfied the condition, such as the adapter
        // refresh after a reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data rows of a list, without its header and footer. */
    protected static int rows(ListView l) {
        // XListView adds its pull header and a footer, and getCount includes both.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** The shown row of a list or grid at a position (headers count). */
    protected static View row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the rows on screen. A position that has scrolled off gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a list position as a finger would. */
    protected static void pick(AbsListView list, int position) {
        // Passes the position as the item id too. The lists here read the position, so headers
        // still count.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown page of a goods screen's category pager (main, my goods), null before it loads. */
    protected static View page(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
        return pager.getAdapter() == null ? null
                : ((FgPagerAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    protected static GridView grid(Activity a) {
        View p = page(a);
        return p == null ? null : (GridView) p.findViewById(R.id.gridview_goods);
    }

    /** Drags a view down by dy px (a goods page's pull to refresh) and lets go. */
    protected static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // With dy 300, moves go out at y = 30, 50 … 310: 15 steps of 20 px, ending at 10 + dy.
        for (float y = 30; y <= 10 + dy; y += 20)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the shown goods page while the stub refuses path (flag 0): the pull still ends. */
    protected void pullRefused(Activity a, String path) {
        // Restored in finally so a failing wait cannot leave the path refused for later tests.
        server.refuse(path, true);
        try {
            pull(page(a).findViewById(R.id.main_pull_refresh_view), 300);
            waitForToast("服务繁忙");
        } finally {
            server.refuse(path, false);
        }
        // The label resetting to its idle text shows that the refused load still ended the pull.
        assertEquals("下拉刷新", text(page(a), R.id.pull_to_refresh_text));
    }

    /** Scrolls to the end and drags the list up by 200 px. */
    protected static void pullUp(XListView l) {
        // count - 2 is the last data row, because the footer is counted last.
        l.setSelection(l.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        // The move and the release both sit 150 px above the press at y 300.
        int[] ys = {300, 150, 150};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 4, ys[i], 0)); // left of any row button
    }
}
