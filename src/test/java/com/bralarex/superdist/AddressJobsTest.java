package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.adds.AddsActivity;
import com.bralarex.superdist.activity.adds.EditAddsActivity;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddressJobsTest extends AppTestBase {

    /** The consignee of address i (list position i + 1, after the pull header). */
    private static String rowUser(ListView l, int i) {
        return text(row(l, i + 1), R.id.tv_user);
    }

    /** As JumpUtil.startSaveAdds starts the edit screen for a new address. */
    private static Intent newAdds() {
        // A BeAdds with no id makes the edit screen add an address rather than update one;
        // addressList checks that the add button sends the same.
        return new Intent().putExtra("_object", new BeAdds());
    }

    /** Saves an address on the edit screen started with in; returns the screen's result. */
    private Intent save(Intent in, String user) {
        EditAddsActivity e = start(EditAddsActivity.class, in);
        type(e, R.id.ed_user, user);
        type(e, R.id.ed_phone, "13912345678");
        type(e, R.id.ed_adds, "上海市T3路1号");
        click(e, R.id.bar_next);
        // The save goes to the stub and is answered on another thread, so the result intent exists
        // only once the screen has finished.
        waitFor(e::isFinishing);
        return shadowOf(e).getResultIntent();
    }

    /**
     * Looks in the stub's store for user 1, not in the list, so it tells what the server really
     * kept or removed.
     */
    private boolean stubHas(String user) {
        return find(server.store().addresses("1"), "consignee", user) != null;
    }

    private void deleteRow(ListView l, int i) {
        // Taken before the tap, so the wait below ends only when the row is gone, not merely when
        // the dialog closes.
        int n = rows(l);
        row(l, i + 1).findViewById(R.id.trash).performClick();
        // dialog_two confirms the delete; dialog_one would keep the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two).performClick();
        waitFor(() -> rows(l) == n - 1);
    }

    /** Pulls the list down past its header and lets go. */
    private static void pull(XListView l) {
        long t = SystemClock.uptimeMillis();
        // y goes from 10 to 400, a 390 px drag at a fixed x of 20. The events go straight to
        // onTouchEvent, so no row can take the drag.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves)
            l.onTouchEvent(MotionEvent.obtain(t, t, m[0], 20, m[1], 0));
    }

    @Test
    public void addressList() {
        login();
        // opened from the cart screen, as JumpUtil.startAdds(activity, code, ids) does
        AddsActivity a = start(AddsActivity.class, new Intent().putExtra("_ids", "301"));
        XListView list = a.getView(R.id.xlistview);
        int n = server.store().addresses("1").size();
        waitFor(() -> rows(list) == n);
        assertEquals(server.store().addresses("1").get(0).get("consignee").getAsString(), rowUser(list, 0));

        // add: the new address screen's result goes on top
        click(a, R.id.btn_adds);
        Intent add = nextStarted();
        assertNull(((BeAdds) add.getSerializableExtra("_object")).getId());
        String name = "T3甲" + System.nanoTime();
        // Robolectric does not pass one screen's result to another, so the edit screen's result is
        // handed to the list here.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, save(add, name));
        assertEquals(n + 1, rows(list));
        assertEquals(name, rowUser(list, 0));

        // refresh: an address saved elsewhere shows after a pull
        String other = "T3乙" + System.nanoTime();
        // Saved without the list knowing, so only the pull below can bring it in.
        save(newAdds(), other);
        pull(list);
        waitFor(() -> rows(list) == n + 2);
        assertEquals(other, rowUser(list, 0));

        // edit: the screen opens filled with the row; the saved copy replaces the row
        row(list, 1).findViewById(R.id.im_adds).performClick();
        Intent edit = nextStarted();
        EditAddsActivity e = start(EditAddsActivity.class, edit);
        assertEquals(other, text(e, R.id.ed_user));
        type(e, R.id.ed_user, other + "改");
        click(e, R.id.bar_next);
        waitFor(e::isFinishing);
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        assertEquals(other + "改", rowUser(list, 0));
        assertTrue(stubHas(other + "改"));

        // delete after confirming
        deleteRow(list, 0);
        assertFalse(stubHas(other + "改"));
        // With the edited address gone, the one added first is back on top.
        assertEquals(name, rowUser(list, 0));

        // pick: handed back and made the default
        pick(list, 1);
        assertTrue(a.isFinishing());
        BeAdds picked = (BeAdds) shadowOf(a).getResultIntent().getSerializableExtra("_object");
        assertEquals(name, picked.getConsignee());
        assertEquals(picked.getId(), UserInfo.getInstance(app).getDefaultAdds().getId());
    }

    @Test
    public void editAddress() {
        login();
        EditAddsActivity e = start(EditAddsActivity.class, newAdds());
        assertEquals("新增地址", text(e, R.id.actionbar_title));
        click(e, R.id.bar_next);
        waitForToast("请输入收货人");
        String name = "T3丙" + System.nanoTime();
        type(e, R.id.ed_user, name);
        click(e, R.id.bar_next);
        waitForToast("请输入手机号");
        // This number is present but malformed. Its format is judged only after the address is
        // filled in, at the second press below.
        type(e, R.id.ed_phone, "12345678901");
        click(e, R.id.bar_next);
        waitForToast("请输入详细地址");
        // locate: a failed fix says so, a fix fills the address
        click(e, R.id.im_location);
        waitForToast("定位失败");
        // The location lookup reads this property. It is cleared in finally so that later tests
        // see a failing fix again.
        System.setProperty("superdist.location", "广州市天河区T3路9号");
        try {
            click(e, R.id.im_location);
            waitFor(() -> text(e, R.id.ed_adds).equals("广州市天河区T3路9号"));
        } finally {
            System.clearProperty("superdist.location");
        }
        click(e, R.id.bar_next);
        waitForToast("手机号格式不正确");
        type(e, R.id.ed_phone, "13612345678");
        click(e, R.id.bar_next);
        waitFor(e::isFinishing);
        assertEquals("操作成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        BeAdds saved = (BeAdds) shadowOf(e).getResultIntent().getSerializableExtra("_object");
        assertEquals("广州市天河区T3路9号", saved.getAddress());
        JsonObject stored = find(server.store().addresses("1"), "id", saved.getId());
        assertEquals(name, stored.get("consignee").getAsString());
        assertEquals("13612345678", stored.get("mobile").getAsString());
        // A newly saved address is not made the default.
        assertEquals(0, stored.get("defaultFlag").getAsInt());
    }

    /** AddsActivity's default address rules: picking, editing and deleting the default. */
    @Test
    public void defaultAddressRules() {
        login();
        BeAdds first = (BeAdds) save(newAdds(), "T3丁" + System.nanoTime()).getSerializableExtra("_object");
        // Saved second, so it is listed first.
        BeAdds def = (BeAdds) save(newAdds(), "T3戊" + System.nanoTime()).getSerializableExtra("_object");
        UserInfo info = UserInfo.getInstance(app);
        info.setDefaultAdds(first);
        // opened from the side menu (JumpUtil.startAdds(context, true)): a tap picks nothing
        Intent menu = new Intent();
        // The cast selects putExtra's Serializable overload rather than the boolean one, so the
        // extra is stored the way the menu passes it.
        menu.putExtra("_type", (java.io.Serializable) Boolean.TRUE);
        AddsActivity a = start(AddsActivity.class, menu);
        XListView list = a.getView(R.id.xlistview);
        waitFor(() -> rows(list) == server.store().addresses("1").size());
        assertEquals(def.getConsignee(), rowUser(list, 0));
        assertEquals(first.getConsignee(), rowUser(list, 1));
        // the load keeps the stored default, though it is not the first address
        assertEquals(first.getId(), info.getDefaultAdds().getId());
        info.setDefaultAdds(def);
        // Position 2 is the second address. The default set just before must survive this tap.
        pick(list, 2);
        assertFalse(a.isFinishing());
        assertEquals(def.getId(), info.getDefaultAdds().getId());

        // editing another address leaves the default; editing the default updates it
        first.setConsignee("别的");
        // Position 2 is first and position 1 is def. Only a result for the default's id may change
        // the cached default.
        row(list, 2).findViewById(R.id.im_adds).performClick();
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("_object", first));
        assertEquals(def.getConsignee(), info.getDefaultAdds().getConsignee());
        def.setConsignee("新名字");
        row(list, 1).findViewById(R.id.im_adds).performClick();
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("_object", def));
        assertEquals("新名字", info.getDefaultAdds().getConsignee());
        assertEquals("别的", rowUser(list, 1));

        // deleting another address keeps the default, deleting the default clears it
        deleteRow(list, 1);
        assertEquals(def.getId(), info.getDefaultAdds().getId());
        deleteRow(list, 0);
        assertNull(info.getDefaultAdds());
    }
}
