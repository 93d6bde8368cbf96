/*
 * Robolectric tests of the shop's customer-order list and order detail against the stub store:
 * tabs by status with count badges and paging, moving an order through its statuses, and the
 * read-only detail of later statuses. Tab 0 lists every order, tab 1 status 0, tab 2 status 1 and
 * tab 4 statuses 3 and 5, as the assertions check. The static helpers at the end read the detail
 * rows, a tab's list, the tab badges and row ids, and are package-visible so other list tests can
 * share them.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralarex.framework.text.TimeUtil;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.order.OrderDetaileActivity;
import com.bralarex.superdist.activity.order.OrderFrActivity;
import com.bralarex.superdist.bean.BeBuyer;
import com.bralarex.superdist.bean.BeOrder;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 15-16: the shop's customer orders, their tabs and detail. */
public class OrderJobsTest extends AppTestBase {

    @Test
    public void customerOrdersByStatusTab() {
        login();
        // more orders than a page of 15: the rest come by pulling up
        server.store().copyOrder("orders", find(companyOrders(), "orderStatus", "1").get("id").getAsString(), 10);
        List<JsonObject> mine = companyOrders();
        OrderFrActivity a = start(OrderFrActivity.class, null);
        XListView all = list(a, 0);
        // The first page stops at 15; pulling up loads the rest, which must match the store's full
        // count.
        waitFor(() -> rows(all) == 15);
        pullUp(all);
        waitFor(() -> rows(all) == mine.size());
        checkBadges(a, mine);
        JsonObject newest = mine.get(0);
        // The order with the largest addTime must be the first data row, at position 1 after the
        // header.
        for (JsonObject o : mine)
            if (o.get("addTime").getAsLong() > newest.get("addTime").getAsLong())
                newest = o;
        assertEquals(newest.get("id").getAsString(), id(all, 1));

        showTab(a, 4);
        XListView done = list(a, 4);
        // Tab 4 holds statuses 3 and 5, so its row count is their sum.
        waitFor(() -> rows(done) == count(mine, 3, 5));
        for (int i = 1; i <= rows(done); i++) {
            int st = ((BeOrder) done.getItemAtPosition(i)).getOrder_status();
            assertTrue(st == 3 || st == 5);
        }
        // Position 0 is the header and opens nothing. Row 1 starts the detail for result with
        // request code 100 and the order id in _ids.
        pick(done, 0);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        pick(done, 1);
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, next.requestCode);
        assertEquals(OrderDetaileActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(id(done, 1), next.intent.getStringExtra("_ids"));
    }

    @Test
    public void advanceOrderThenListShowsItsTab() {
        login();
        String id = find(companyOrders(), "orderStatus", "0").get("id").getAsString();
        OrderFrActivity a = start(OrderFrActivity.class, null);
        XListView waiting = list(a, 1);
        // Tab 1 lists the status-0 orders.
        waitFor(() -> rows(waiting) == count(companyOrders(), 0));
        pick(waiting, position(waiting, id));
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        OrderDetaileActivity d = open(OrderDetaileActivity.class, next.intent);
        // A second detail opened from the same intent keeps the status-0 view, used later to act
        // on stale state.
        OrderDetaileActivity stale = open(OrderDetaileActivity.class, next.intent);
        assertEquals("待确认", text(d, R.id.tv_type));
        // The amount is printed from the double, so a whole amount such as 30 shows as 30.0.
        assertEquals("需支付￥" + order(id).get("orderAmount").getAsDouble() + "元", text(d, R.id.tv_SumMoney));
        assertEquals("确认订单", text(d, R.id.btn_detaile));

        click(d, R.id.btn_detaile);
        waitFor(d::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = order(id);
        assertEquals(1, o.get("orderStatus").getAsInt());
        // Feeding the detail's result back to the list moves the pager to tab 2, the tab for the
        // new status 1.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.content_pager)).getCurrentItem());

        // the second copy still shows the old state: the stub refuses, the screen stays
        click(stale, R.id.btn_detaile);
        waitForToast("订单状态已变化，不能进行此操作");
        assertFalse(stale.isFinishing());
        OrderDetaileActivity again = open(OrderDetaileActivity.class, next.intent);
        assertEquals("已确认", text(again, R.id.tv_type));
        assertEquals("开始配送", text(again, R.id.btn_detaile));
        // The confirmed order now lists its confirm time, formatted the same way as on screen.
        assertTrue(rowsOf(again).contains("确认时间=" + TimeUtil.timeFormat(o.get("confirmTime").getAsLong())));

        // sent, then completed: the list jumps to 已完成
        click(again, R.id.btn_detaile);
        // Starting delivery sets status 2. The next detail offers completion, which sets 3 and
        // sends the list to tab 4.
        waitFor(again::isFinishing);
        OrderDetaileActivity sent = open(OrderDetaileActivity.class, next.intent);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.btn_detaile).getVisibility());
        assertEquals("确认完成", text(sent, R.id.btn_detaile));
        click(sent, R.id.btn_detaile);
        waitFor(sent::isFinishing);
        assertEquals(3, order(id).get("orderStatus").getAsInt());
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(sent).getResultIntent());
        assertEquals(4, ((ViewPager) a.findViewById(R.id.content_pager)).getCurrentItem());
    }

    /** Statuses the shop cannot move on from: 2 delivering, 3 done, 4 cancelled, 5 done and rated (with the call). */
    @Test
    public void laterStatusDetails() {
        login();
        // Indexed by status. The loop skips 0 and 1, so their labels stay empty.
        String[] labels = {"", "", "配送中", "已完成", "已取消", "已完成"};
        for (JsonObject o : companyOrders()) {
            int st = o.get("orderStatus").getAsInt();
            if (st < 2)
                continue;
            OrderDetaileActivity d = open(OrderDetaileActivity.class, new Intent().putExtra("_ids", o.get("id").getAsString()));
            assertEquals(labels[st], text(d, R.id.tv_type));
            // From status 3 on, the action button is hidden.
            if (st > 2)
                assertEquals(View.GONE, d.findViewById(R.id.btn_detaile).getVisibility());
            String rows = rowsOf(d);
            // Each time row appears only for its statuses: shipping unless cancelled, finish for 3
            // and 5, cancel for 4.
            assertEquals(st != 4, rows.contains("配送时间=" + TimeUtil.timeFormat(o.get("shippingTime").getAsLong())));
            assertEquals(st == 3 || st == 5, rows.contains("完成时间=" + TimeUtil.timeFormat(o.get("finishTime").getAsLong())));
            assertEquals(st == 4, rows.contains("取消时间=" + TimeUtil.timeFormat(o.get("cancelTime").getAsLong())));
            // Only status 5 shows the rating view, with the stored stars and text.
            assertEquals(st == 5 ? View.VISIBLE : View.GONE, d.findViewById(R.id.view_pj).getVisibility());
            if (st != 5)
                continue;
            JsonObject rating = o.getAsJsonObject("evaluation");
            assertEquals(rating.get("starLv").getAsFloat(), ((RatingBar) d.findViewById(R.id.view_rating)).getRating(), 0);
            assertEquals(rating.get("content").getAsString(), text(d, R.id.tv_pjinfo));
            String mobile = o.get("mobile").getAsString();
            // The call button opens a dialog titled with the customer's mobile number; its confirm
            // starts a dial intent for that number.
            click(d, R.id.tv_call);
            Dialog call = ShadowDialog.getLatestDialog();
            assertEquals(mobile, ((TextView) call.findViewById(R.id.title)).getText().toString());
            call.findViewById(R.id.dialog_two).performClick();
            Intent dial = nextStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + mobile, dial.getDataString());
        }
    }

    private List<JsonObject> companyOrders() {
        return where(server.store().customerOrders(), "companyId", "1");
    }

    private JsonObject order(String id) {
        return find(server.store().customerOrders(), "id", id);
    }

    /* ---------- shared with the other list tests ---------- */

    /** The detail rows as "label=value" lines. */
    static String rowsOf(Activity d) {
        // Each row has a left_text and a right_text view; joining them as label=value lines lets
        // tests check one row with contains.
        ViewGroup rows = (ViewGroup) d.findViewById(R.id.detaile_ll);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++)
            sb.append(((TextView) rows.getChildAt(i).findViewById(R.id.left_text)).getText()).append('=')
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.right_text)).getText()).append('\n');
        return sb.toString();
    }

    /** The list of a tab's page (pages beside the current one exist). */
    static XListView list(Activity a, int tab) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.content_pager);
        // The fragment comes from the pager's adapter and its view is read directly, so that tab's
        // page must already have been created.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return (XListView) f.getView().findViewById(R.id.xlistview);
    }

    static void showTab(Activity a, int tab) {
        ((ScrollTitleBar) a.findViewById(R.id.scrollTitleBar)).getTitleBar(tab).performClick();
        // Idling lets the page change, and any load it starts, run before the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Badges of tabs 1-3 show the counts of statuses 0-2, hidden at 0. */
    static void checkBadges(Activity a, List<JsonObject> orders) {
        // Status st maps to tab st + 1, whose tv_number badge must show that count and be hidden
        // at zero.
        for (int st = 0; st < 3; st++) {
            TextView badge = (TextView) ((ScrollTitleBar) a.findViewById(R.id.scrollTitleBar)).getTitleBar(st + 1)
                    .findViewById(R.id.tv_number);
            int n = count(orders, st);
            assertEquals(String.valueOf(n), badge.getText().toString());
            assertEquals(n > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());
        }
    }

    /**
     * Counts orders whose status matches any of those given; a status passed twice would count its
     * orders twice.
     */
    static int count(List<JsonObject> orders, int... statuses) {
        int n = 0;
        for (JsonObject o : orders)
            for (int st : statuses)
                if (o.get("orderStatus").getAsInt() == st)
                    n++;
        return n;
    }

    static String id(XListView l, int position) {
        Object o = l.getItemAtPosition(position);
        // Rows hold BeOrder or BeBuyer beans; anything else fails the cast.
        return o instanceof BeOrder ? ((BeOrder) o).getId() : ((BeBuyer) o).getId();
    }

    static int position(XListView l, String id) {
        // Scans data rows from 1, past the header, and fails the test when the id is absent.
        for (int i = 1; i <= rows(l); i++)
            if (id(l, i).equals(id))
                return i;
        throw new AssertionError("no row " + id);
    }
}
