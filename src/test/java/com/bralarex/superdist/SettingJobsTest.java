/*
 * Exercises the settings screen, the feedback form and the in-app web page against the test
 * server, checking the dialogs, toasts and intents each action produces. Small helpers read the
 * newest dialog, requiring it to be showing, and the class of the next started activity. The
 * server's newest version is changed inside a try block and put back in its finally block, so
 * later tests see version 1.0.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarex.framework.widgets.ItemView;
import com.bralarex.superdist.activity.login.LoginActivity;
import com.bralarex.superdist.activity.main.MainActivity;
import com.bralarex.superdist.activity.msg.MessageActivity;
import com.bralarex.superdist.activity.opinion.OpinionActivity;
import com.bralarex.superdist.activity.setting.SettingActivity;
import com.bralarex.superdist.activity.setting.WebActivity;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 19, 20, 22: settings, feedback, web page. */
public class SettingJobsTest extends AppTestBase {

    /**
     * Fails the test unless the newest dialog is still showing, so no check reads a dialog that
     * has already closed.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private String started() {
        return nextStarted().getComponent().getClassName();
    }

    /** Opens settings and waits for the service phone and about page address. */
    private SettingActivity settings() {
        SettingActivity a = start(SettingActivity.class, null);
        // Settings shows a dialog while the phone number and about address load; waiting for it to
        // close means later clicks see the loaded values.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void settingsEntries() {
        login();
        SettingActivity a = settings();
        // The shown version equals the server's newest version of 1.0, which the finally block
        // below restores.
        assertEquals("1.0", ((ItemView) a.findViewById(R.id.set_updata)).getRightText().getText().toString());

        click(a, R.id.set_service);
        assertEquals("400-800-1234", dialogText(R.id.title));
        // dialog_two is the confirming button here; it dials the number the dialog shows.
        dialog().findViewById(R.id.dialog_two).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        click(a, R.id.set_cache);
        assertEquals("缓存清理完成", dialogText(R.id.message));
        dialog().findViewById(R.id.dialog_two).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the cache prompt hid 取消: the phone dialog shows it again
        click(a, R.id.set_service);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.dialog_one).getVisibility());
        dialog().findViewById(R.id.dialog_one).performClick();

        click(a, R.id.set_about);
        Intent web = nextStarted();
        // The about page address is built from the server's base URL, so it points at the server
        // this test started.
        assertEquals(server.baseUrl() + "about.html", web.getStringExtra("_url"));
        assertEquals("关于我们", web.getStringExtra("_title"));
        click(a, R.id.set_msg);
        assertEquals(MessageActivity.class.getName(), started());
        click(a, R.id.set_opinion);
        Intent opinion = nextStarted();
        assertEquals(OpinionActivity.class.getName(), opinion.getComponent().getClassName());
        assertEquals(1, opinion.getIntExtra("_type", 0));

        click(a, R.id.set_updata);
        // With the server's newest version equal to the installed 1.0, checking for updates raises
        // a toast.
        waitForToast("已是最新版本");
        try { // an optional update declined keeps the screens, a forced one declined closes them all
            server.store().setNewestVersion(3, "3.0", false);
            // A second screen is opened so the forced case can show that declining finishes
            // screens besides settings.
            Activity web2 = start(WebActivity.class, null);
            click(a, R.id.set_updata);
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            assertEquals("发现新版本 3.0", dialogText(R.id.title));
            // dialog_one declines the update.
            dialog().findViewById(R.id.dialog_one).performClick();
            assertFalse(a.isFinishing() || web2.isFinishing());
            server.store().setNewestVersion(3, "3.0", true);
            click(a, R.id.set_updata);
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            dialog().findViewById(R.id.dialog_one).performClick();
            assertTrue(a.isFinishing() && web2.isFinishing());
        } finally {
            // Resetting to version 1, named 1.0 and optional, keeps other tests from meeting an
            // update prompt.
            server.store().setNewestVersion(1, "1.0", false);
        }
    }

    @Test
    public void logOut() {
        login();
        MainActivity main = start(MainActivity.class, null);
        // Goods are added before logging out so the test can check what the cart keeps afterwards.
        ShopCartInfo.getInstance(app).addShopCart(new Gson().fromJson(
                "{id:'5003',goodsName:'百事可乐',shopPrice:36.0,goodsNumber:2}", BeGoods.class));
        SettingActivity a = settings();
        click(a, R.id.btn_exitapp);
        assertEquals("确定退出登录吗？", dialogText(R.id.title));
        dialog().findViewById(R.id.dialog_two).performClick();

        // Logout clears the signed-in flag, finishes both open screens and opens the login screen.
        assertFalse(UserInfo.getInstance(app).isUser());
        assertEquals("13800000001", UserInfo.getInstance(app).getUser()); // the name is kept for login
        assertTrue(main.isFinishing() && a.isFinishing());
        assertEquals(LoginActivity.class.getName(), started());
        // The cart saved on logout keeps the goods' id and count: 5003 with 2 units, as added
        // above.
        List<BeGoods> saved = ShopCartInfo.getInstance(app).getDbGoods();
        assertEquals(1, saved.size());
        assertEquals("5003", saved.get(0).getId());
        assertEquals(2, saved.get(0).getGoodsNumber());
        // A fresh settings screen opened while logged out hides the exit button.
        assertFalse(settings().findViewById(R.id.btn_exitapp).isShown());
    }

    @Test
    public void feedback() {
        login();
        OpinionActivity a = start(OpinionActivity.class,
                new Intent().putExtra("_type", 1).putExtra("_message", ""));
        // The counter starts at 0 out of a 250-character limit.
        assertEquals("0/250", text(a, R.id.tv_opinion_num));
        click(a, R.id.bar_next);
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
        EditText et = a.getView(R.id.et_opinion);
        // Typing 300 characters stops the counter at 250/250.
        et.setText("x".repeat(300));
        assertEquals("250/250", text(a, R.id.tv_opinion_num));
        // A timestamped text lets the test find this submission among all the feedback the server
        // has stored.
        String content = "T1 希望增加夜间配送 " + System.nanoTime();
        et.setText(content);
        assertEquals(content.length() + "/250", text(a, R.id.tv_opinion_num));
        click(a, R.id.bar_next);
        waitForToast("意见反馈成功");
        assertTrue(a.isFinishing());
        JsonObject stored = find(server.store().feedback(), "content", content);
        // The stored record carries user id 1 and source ANDROID alongside the text.
        assertEquals("1", stored.get("addUserId").getAsString());
        assertEquals("ANDROID", stored.get("source").getAsString());
    }

    @Test
    public void webPage() {
        String url = server.baseUrl() + "about.html";
        WebActivity a = start(WebActivity.class, new Intent().putExtra("_url", url).putExtra("_title", "关于我们"));
        // The WebView loads the _url extra as given, and the action bar shows the _title extra.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wb)).getLastLoadedUrl());
        assertEquals("关于我们", text(a, R.id.actionbar_title));
        click(a, R.id.bar_home);
        assertTrue(a.isFinishing());
    }
}
