/*
 * Drives the purchase orders screen and its detail screen against the stub server's purchase
 * orders for user 1. One test adds extra orders, loads them page by page, filters the cancelled
 * tab and checks that tapping a row starts the detail screen for a result. The other steps orders
 * through the detail screen's button and checks the stub, the tab the pager moves to, and the
 * reopened detail. mine() reads the stub again on each call, so later checks see the changed
 * statuses.
 */
package com.bralarex.superdist;

import static com.bralarex.superdist.OrderJobsTest.count;
import static com.bralarex.superdist.OrderJobsTest.list;
import static com.bralarex.superdist.OrderJobsTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralarex.framework.text.TimeUtil;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.buyer.BuyerDetaileActivity;
import com.bralarex.superdist.activity.buyer.BuyerFrActivity;
import com.bralarex.superdist.bean.BeBuyer;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

/** Jobs 17-18: the shop's purchase orders, their tabs and detail. */
public class BuyerJobsTest extends AppTestBase {

    @Test
    public void purchaseOrdersByStatusTab() {
        login();
        // more orders than a page of 15: the rest come by pulling up
        server.store().copyOrder("purchases", first(4), 11);
        // Read after the copies are made, so the count includes the 11 extra orders.
        List<JsonObject> mine = mine();
        BuyerFrActivity a = start(BuyerFrActivity.class, null);
        XListView all = list(a, 0);
        // The first load stops at one page of 15 rows, though the user has more orders.
        waitFor(() -> rows(all) == 15);
        // Pulling up at the end fetches the next page; the wait holds until every order of the
        // user is listed.
        pullUp(all);
        waitFor(() -> rows(all) == mine.size());
        OrderJobsTest.checkBadges(a, mine);

        showTab(a, 5);
        XListView cancelled = list(a, 5);
        // Tab 5 lists status 4, because a tab's index is its status plus one (see change, which
        // counts tab - 1).
        waitFor(() -> rows(cancelled) == count(mine, 4));
        // Starts at 1 because position 0 is the pull header, not an order.
        for (int i = 1; i <= rows(cancelled); i++)
            assertEquals(4, ((BeBuyer) cancelled.getItemAtPosition(i)).getOrder_status());
        // Tapping the header must start nothing.
        pick(cancelled, 0);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        pick(cancelled, 1);
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // The detail screen is started for a result with request code 101, and it gets the order
        // id in "_ids".
        assertEquals(101, next.requestCode);
        assertEquals(BuyerDetaileActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(OrderJobsTest.id(cancelled, 1), next.intent.getStringExtra("_ids"));
    }

    @Test
    public void completeDeliveringAndCancelConfirmed() {
        login();
        BuyerFrActivity a = start(BuyerFrActivity.class, null);
        // one waiting for confirmation offers cancelling too
        BuyerDetaileActivity waiting = open(BuyerDetaileActivity.class, new Intent().putExtra("_ids", first(0)));
        assertEquals("待确认", text(waiting, R.id.tv_type));
        assertEquals("取消订单", text(waiting, R.id.btn_detaile));

        // Traced: the first status 2 order shows on tab 3 as 配送中; its button sets status 3 in the
        // stub, and the list then moves to tab 4. The second call does the same for status 1, tab
        // 2 to status 4, tab 5.
        change(a, first(2), 3, "配送中", "确认完成", 3, "已完成", "完成时间", "finishTime", 4);
        change(a, first(1), 2, "已确认", "取消订单", 4, "已取消", "取消时间", "cancelTime", 5);
    }

    /** From tab's list opens the order, presses the button and checks stub, list tab and the reopened order. */
    private void change(BuyerFrActivity a, String id, int tab, String label, String button, int state,
                        String newLabel, String timeRow, String stamp, int newTab) {
        showTab(a, tab);
        XListView l = list(a, tab);
        // The list is loaded once its rows match the user's orders with status tab - 1.
        waitFor(() -> rows(l) == count(mine(), tab - 1));
        pick(l, OrderJobsTest.position(l, id));
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        BuyerDetaileActivity d = open(BuyerDetaileActivity.class, next.intent);
        assertEquals(label, text(d, R.id.tv_type));
        assertEquals(button, text(d, R.id.btn_detaile));
        click(d, R.id.btn_detaile);
        waitFor(d::isFinishing);
        JsonObject o = find(mine(), "id", id);
        assertEquals(state, o.get("orderStatus").getAsInt());
        // Handing the detail's result back makes the list screen switch to the tab of the new
        // status.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals(newTab, ((ViewPager) a.findViewById(R.id.content_pager)).getCurrentItem());

        // Reopening with the same intent loads the order fresh from the stub, so it must show the
        // new state.
        BuyerDetaileActivity again = open(BuyerDetaileActivity.class, next.intent);
        assertEquals(newLabel, text(again, R.id.tv_type));
        assertEquals(View.GONE, again.findViewById(R.id.btn_detaile).getVisibility());
        // The detail rows read "label=value"; the time comes from the stub's stamp formatted by
        // TimeUtil.
        assertTrue(OrderJobsTest.rowsOf(again).contains(timeRow + "=" + TimeUtil.timeFormat(o.get(stamp).getAsLong())));
    }

    private String first(int status) {
        // The id of the first of user 1's orders with this status; the status is compared as a
        // string, as where does.
        return find(mine(), "orderStatus", String.valueOf(status)).get("id").getAsString();
    }

    /** User 1's purchase orders. */
    private List<JsonObject> mine() {
        return where(server.store().purchaseOrders(), "userId", "1");
    }
}
