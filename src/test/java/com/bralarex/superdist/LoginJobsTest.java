/*
 * Robolectric tests for the splash screen's routing and update check, the welcome pager, logging
 * in and the code-based password reset, run against the stub server field inherited from
 * AppTestBase. startFirst launches the splash and advances the paused main looper past its delay.
 * wentTo then waits for that splash to finish and reads the class of the next started activity, so
 * wentTo must follow startFirst. Each startFirst overwrites the first field, so a test that starts
 * the splash twice only inspects the latest instance. Tests that change shared state (the
 * HttpAction base URL, the server's newest version) restore it in finally blocks so later tests
 * see the defaults.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.superdist.activity.login.EditPwdActivity;
import com.bralarex.superdist.activity.login.FirstActivity;
import com.bralarex.superdist.activity.login.LoginActivity;
import com.bralarex.superdist.activity.login.WelcomeAvtivity;
import com.bralarex.superdist.activity.main.MainActivity;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.SpUtil;
import com.bralarex.zsdp.superdist.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 1-4: start and update check, welcome pages, log in, reset password. */
public class LoginJobsTest extends AppTestBase {

    /**
     * The splash most recently started by startFirst; wentTo polls it, so it must be set before
     * wentTo is called.
     */
    private FirstActivity first;

    /** Starts the splash and lets its one second pass. */
    private void startFirst() {
        first = start(FirstActivity.class, null);
        // Advances the paused main looper by 1100 ms, just past the one second delay, so the
        // splash's scheduled step runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private String wentTo() {
        waitFor(first::isFinishing);
        Intent next = nextStarted();
        // Null means the splash finished without starting another screen, as when a forced update
        // is declined; otherwise this is the target class name.
        return next == null ? null : next.getComponent().getClassName();
    }

    private Dialog updateDialog() {
        // Both checks are needed: a dialog that was shown and later dismissed can still be the
        // latest dialog, so only a showing one counts as the update prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunOpensWelcome() {
        startFirst();
        assertEquals(WelcomeAvtivity.class.getName(), wentTo());
    }

    @Test
    public void laterStartsOpenLoginOrMainEvenWhenCheckFails() throws Exception {
        // A welcome count of 1 marks the welcome pages as seen, so the splash goes to login
        // instead of the welcome pager as in firstRunOpensWelcome.
        new SpUtil(app).setWelcomeNum(1);
        startFirst();
        assertEquals(LoginActivity.class.getName(), wentTo());
        login();
        // HttpAction keeps its API base URL in the private online field. Reflection points it at
        // port 1 on localhost, where no server listens, so the update request fails.
        Field online = HttpAction.class.getDeclaredField("online");
        online.setAccessible(true);
        online.set(HttpAction.getInstance(), "http://127.0.0.1:1/api/");
        try {
            startFirst(); // the check fails: onUpdateError still goes on
            assertEquals(MainActivity.class.getName(), wentTo());
        } finally {
            // Puts the stub server's URL back so later tests reach it again.
            online.set(HttpAction.getInstance(), server.baseUrl());
        }
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        new SpUtil(app).setWelcomeNum(1);
        try {
            // Version code 2 is newer than the 1 the finally block restores, and false makes the
            // update optional.
            server.store().setNewestVersion(2, "2.0", false);
            startFirst();
            Dialog d = updateDialog();
            assertEquals("发现新版本 2.0", ((TextView) d.findViewById(R.id.title)).getText().toString());
            d.findViewById(R.id.dialog_one).performClick(); // later: optional, goes on
            assertEquals(LoginActivity.class.getName(), wentTo());

            startFirst();
            // dialog_two accepts the update: the apk is downloaded into the cache directory and an
            // install intent with the package-archive MIME type is started.
            updateDialog().findViewById(R.id.dialog_two).performClick();
            waitFor(first::isFinishing); // downloaded, then the install prompt
            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(app.getCacheDir(), "update.apk");
            // The stub's download body starts with the version name and code just offered, which
            // ties the saved file to this update.
            assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("superdist 2.0 (2)"));

            // Same version, now forced: declining closes the splash without starting another
            // screen, so wentTo returns null.
            server.store().setNewestVersion(2, "2.0", true);
            startFirst();
            updateDialog().findViewById(R.id.dialog_one).performClick(); // forced, declined: closes
            assertNull(wentTo());
        } finally {
            server.store().setNewestVersion(1, "1.0", false);
        }
    }

    @Test
    public void welcomePagesEndWithStartButton() {
        WelcomeAvtivity a = start(WelcomeAvtivity.class, null);
        ViewPager pager = (ViewPager) a.findViewById(R.id.wl_pager);
        // Three welcome pages. The start button is hidden while the first page shows.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.welcome_start_app).getVisibility());
        // Jumps to the last page without animation, then idles the looper so page-change listeners
        // run before the indicator is drawn.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        View indicator = a.findViewById(R.id.wl_indicator);
        // Drawing into a real bitmap canvas lets ShadowCanvas record each circle the indicator
        // paints.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas sc = shadowOf(canvas);
        assertEquals(4, sc.getCirclePaintHistoryCount()); // three rings, then the current page filled
        // Circle index 3 is the filled marker; sharing the centre of circle index 2, the third
        // ring, places the highlight on page index 2.
        assertEquals(sc.getDrawnCircle(2).centerX, sc.getDrawnCircle(3).centerX, 0.01);

        View startApp = null;
        // Several page views can exist in the pager, each with its own start button, so the loop
        // keeps the one that is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.welcome_start_app);
            if (b.getVisibility() == View.VISIBLE)
                startApp = b;
        }
        startApp.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logIn() {
        LoginActivity a = start(LoginActivity.class, null);
        // The checks run in order: empty account, empty password, then a wrong password sent to
        // the server.
        EditText user = a.getView(R.id.ed_user), pwd = a.getView(R.id.ed_pwd);
        click(a, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        user.setText("13800000001");
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("111111");
        click(a, R.id.btn_login);
        // The stub refuses 111111. Its reply comes asynchronously, so waitForToast is used here,
        // unlike the two local checks above, which toast at once.
        waitForToast("用户名或密码错误");

        ((CheckBox) a.findViewById(R.id.rb_yan)).setChecked(true);
        // Ticking rb_yan switches the password field to plain text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        click(a, R.id.bar_next); // 找回
        Intent reset = nextStarted();
        assertEquals(EditPwdActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen receives the typed account under the _title extra.
        assertEquals("13800000001", reset.getStringExtra("_title"));

        // 123456 is accepted. With rb_pwd ticked the password is remembered, as the second login
        // screen below shows.
        pwd.setText("123456");
        ((CheckBox) a.findViewById(R.id.rb_pwd)).setChecked(true);
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stub's login reply sets company id 1 for this user.
        assertEquals("1", UserInfo.getInstance(app).getCompanyId());
        LoginActivity again = start(LoginActivity.class, null); // remembered
        assertEquals("123456", text(again, R.id.ed_pwd));
        assertTrue(((CheckBox) again.findViewById(R.id.rb_pwd)).isChecked());
    }

    @Test
    public void resetPasswordWithCode() {
        String name = "13800000002";
        EditPwdActivity a = start(EditPwdActivity.class, new Intent().putExtra("_title", name));
        TextView code = a.getView(R.id.tv_code);
        click(a, R.id.tv_code);
        // Tapping the code button shows a dialog while the request runs; once it closes, the stub
        // holds a code for this account.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String sent = server.store().lastCode(name);
        // After 50 simulated seconds the button still shows a seconds countdown and is disabled.
        // After 11 more (61 in all) it offers a new request and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(code.getText().toString().matches("\\d+秒"));
        assertFalse(code.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("再次获取", code.getText().toString());
        assertTrue(code.isClickable());

        click(a, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that differs from the one sent, so the server must reject it.
        type(a, R.id.ed_checkcode, sent.equals("000000") ? "000001" : "000000");
        type(a, R.id.ed_pwd, "654321"); // the seeded password again
        click(a, R.id.btn_login);
        waitForToast("验证码错误");
        type(a, R.id.ed_checkcode, sent);
        click(a, R.id.btn_login);
        waitForToast("修改成功，请重新登录");
        // A successful reset finishes the screen so the user logs in again.
        assertTrue(a.isFinishing());
        assertNull(server.store().lastCode(name)); // the stub took the code
    }

    @Test
    public void headJsonOnOddReplies() {
        // Non-JSON text gives flag 0, and null gives the parse-failure message. In the JSON case,
        // missing keys read as 0 or null, a JSON null reads as null, and nested objects and arrays
        // come back as their JSON text.
        assertEquals(0, new HeadJson("<html>").getFlag());
        assertEquals("数据解析失败", new HeadJson(null).getMsg());
        HeadJson j = new HeadJson("{\"flag\":1,\"a\":{\"b\":2},\"n\":null,\"l\":[1]}");
        assertEquals(1, j.getFlag());
        assertEquals(0, j.getIsLastPage());
        assertNull(j.getMsg());
        assertEquals("{\"b\":2}", j.parsingString("a"));
        assertNull(j.parsingString("n"));
        assertNull(j.parsingListArray());
        assertEquals("[1]", j.parsingListArray("l"));
    }
}
