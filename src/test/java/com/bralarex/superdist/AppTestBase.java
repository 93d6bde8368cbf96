package com.bralarex.superdist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralarex.superdist.bean.BeUser;
import com.bralarex.superdist.constant.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server once per test JVM and points the app at it; resets the app's singletons
 * before each test and offers waiting on the stub's replies through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("superdist.url", server.baseUrl());
        }
        app = RuntimeEnvironment.getApplication();
        UserInfo.getInstance(app).closeAppDate();
    }

    /** Logs the seeded user in, as LoginActivity does after a good reply. */
    protected void login() {
        BeUser user = new BeUser();
        user.setId("1");
        user.setUser("13800000001");
        user.setCompanyId("1");
        UserInfo.getInstance(app).loginUser(user);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent = intent == null ? new Intent() : intent;
        intent.setClass(app, cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the stub replies on other threads). */
    protected void waitFor(BooleanSupplier condition) {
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

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
