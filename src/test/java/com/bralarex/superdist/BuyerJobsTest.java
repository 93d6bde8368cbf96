package com.bralarex.superdist;

import static com.bralarex.superdist.OrderJobsTest.count;
import static com.bralarex.superdist.OrderJobsTest.list;
import static com.bralarex.superdist.OrderJobsTest.rows;
import static com.bralarex.superdist.OrderJobsTest.showTab;
import static com.bralarex.superdist.OrderJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bralarex.framework.text.TimeUtil;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.buyer.BuyerDetaileActivity;
import com.bralarex.superdist.activity.buyer.BuyerFrActivity;
import com.bralarex.superdist.bean.BeBuyer;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** Jobs 17-18: the shop's purchase orders, their tabs and detail. */
public class BuyerJobsTest extends AppTestBase {

    @Test
    public void purchaseOrdersByStatusTab() {
        login();
        List<JsonObject> mine = mine();
        BuyerFrActivity a = start(BuyerFrActivity.class, null);
        XListView all = list(a, 0);
        waitFor(() -> rows(all) == Math.min(15, mine.size()));
        OrderJobsTest.checkBadges(a, mine);

        showTab(a, 5);
        XListView cancelled = list(a, 5);
        waitFor(() -> rows(cancelled) == count(mine, 4));
        for (int i = 1; i <= rows(cancelled); i++)
            assertEquals(4, ((BeBuyer) cancelled.getItemAtPosition(i)).getOrder_status());
        tap(cancelled, 0);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        tap(cancelled, 1);
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, next.requestCode);
        assertEquals(BuyerDetaileActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(OrderJobsTest.id(cancelled, 1), next.intent.getStringExtra("_ids"));
    }

    @Test
    public void completeDeliveringAndCancelConfirmed() {
        login();
        BuyerFrActivity a = start(BuyerFrActivity.class, null);
        // one waiting for confirmation offers cancelling too
        BuyerDetaileActivity waiting = open(new Intent().putExtra("_ids", first(0)));
        assertEquals("待确认", text(waiting, R.id.tv_type));
        assertEquals("取消订单", text(waiting, R.id.btn_detaile));

        change(a, first(2), 3, "配送中", "确认完成", 3, "已完成", "完成时间", "finishTime", 4);
        change(a, first(1), 2, "已确认", "取消订单", 4, "已取消", "取消时间", "cancelTime", 5);
    }

    /** From tab's list opens the order, presses the button and checks stub, list tab and the reopened order. */
    private void change(BuyerFrActivity a, String id, int tab, String label, String button, int state,
                        String newLabel, String timeRow, String stamp, int newTab) {
        showTab(a, tab);
        XListView l = list(a, tab);
        waitFor(() -> rows(l) == count(mine(), tab - 1));
        tap(l, OrderJobsTest.position(l, id));
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        BuyerDetaileActivity d = open(next.intent);
        assertEquals(label, text(d, R.id.tv_type));
        assertEquals(button, text(d, R.id.btn_detaile));
        click(d, R.id.btn_detaile);
        waitFor(d::isFinishing);
        JsonObject o = purchase(id);
        assertEquals(state, o.get("orderStatus").getAsInt());
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals(newTab, ((ViewPager) a.findViewById(R.id.content_pager)).getCurrentItem());

        BuyerDetaileActivity again = open(next.intent);
        assertEquals(newLabel, text(again, R.id.tv_type));
        assertEquals(View.GONE, again.findViewById(R.id.btn_detaile).getVisibility());
        assertTrue(OrderJobsTest.rowsOf(again).contains(timeRow + "=" + TimeUtil.timeFormat(o.get(stamp).getAsLong())));
    }

    private BuyerDetaileActivity open(Intent intent) {
        BuyerDetaileActivity d = Robolectric.buildActivity(BuyerDetaileActivity.class,
                intent.setClass(app, BuyerDetaileActivity.class)).setup().get();
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.detaile_ll)).getChildCount() > 0);
        return d;
    }

    private String first(int status) {
        for (JsonObject o : mine())
            if (o.get("orderStatus").getAsInt() == status)
                return o.get("id").getAsString();
        throw new AssertionError("no purchase order in status " + status);
    }

    /** User 1's purchase orders. */
    private List<JsonObject> mine() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.store().purchaseOrders())
            if (o.get("userId").getAsString().equals("1"))
                out.add(o);
        return out;
    }

    private JsonObject purchase(String id) {
        for (JsonObject o : mine())
            if (o.get("id").getAsString().equals(id))
                return o;
        return null;
    }
}
