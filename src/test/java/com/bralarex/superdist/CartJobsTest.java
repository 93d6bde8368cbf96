/*
 * Tests the shopping cart screen, the settlement screen and the cart totals against the stub
 * server and the app's cart and user singletons. Goods go into ShopCartInfo directly, in the shape
 * the catalogue gives them, before a screen is started. The screen's labels are then checked
 * against those goods and the stub's addresses. Settling posts a purchase order, which the test
 * reads back from the stub. cartTotals needs no login and checks only the singleton's sums and
 * labels.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.superdist.activity.adds.AddsActivity;
import com.bralarex.superdist.activity.opinion.OpinionActivity;
import com.bralarex.superdist.activity.shopcart.SettlementActivity;
import com.bralarex.superdist.activity.shopcart.ShopCartActivity;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Each test starts from the singletons that AppTestBase resets, so the cart begins empty.
 */
public class CartJobsTest extends AppTestBase {

    /** A goods row as the catalogue gives it, put in the cart as the catalogue screen does. */
    static void addGoods(ShopCartInfo cart, String id, double price, int n) {
        // Builds the row as JSON and lets Gson fill a BeGoods: name "商品" + id, spec 箱, price and
        // count as given. The price is joined as a double, so 52.0 becomes "52.0" in the JSON.
        cart.addShopCart(new Gson().fromJson("{\"id\":\"" + id + "\",\"goodsName\":\"商品" + id + "\",\"spec\":\"箱\",\"shopPrice\":"
                + price + ",\"goodsNumber\":" + n + "}", BeGoods.class));
    }

    private JsonObject storeDefault() {
        // The stub marks user 1's default address with defaultFlag 1, compared as the string "1".
        return find(server.store().addresses("1"), "defaultFlag", "1");
    }

    private void confirm() {
        // The latest dialog must be showing before its confirming button, dialog_two, is pressed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_two).performClick();
    }

    @Test
    public void cartScreen() {
        login();
        ShopCartInfo cart = ShopCartInfo.getInstance(app);
        addGoods(cart, "5001", 52.0, 2);
        addGoods(cart, "5010", 18.8, 1);
        ShopCartActivity a = start(ShopCartActivity.class, null);
        // nothing cached: the default address is fetched from the stub and cached
        JsonObject def = storeDefault();
        // The default address comes back on another thread, so the test waits for the consignee to
        // appear.
        waitFor(() -> text(a, R.id.tv_user).equals(def.get("consignee").getAsString()));
        assertEquals(def.get("address").getAsString(), text(a, R.id.tv_adds));
        assertEquals(def.get("id").getAsString(), UserInfo.getInstance(app).getDefaultAdds().getId());
        // 2 x 52.0 + 18.8 = 122.8. The count label counts rows (2), not units (3).
        assertEquals("共￥122.8元", text(a, R.id.tv_SumMoney));
        assertEquals("共2件商品", text(a, R.id.tv_GoodsCount));

        ListView list = a.getView(R.id.listview);
        tap(row(list, 0), R.id.countAdd);
        // One more of the first row: 122.8 + 52.0 = 174.8.
        waitFor(() -> text(a, R.id.tv_SumMoney).equals("共￥174.8元"));
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.goodCounts)).getText().toString());
        tap(row(list, 0), R.id.countReduce);
        waitFor(() -> text(a, R.id.tv_SumMoney).equals("共￥122.8元"));
        // reducing the last one asks before deleting the row: Back keeps asking, 取消 keeps it at 1
        tap(row(list, 1), R.id.countReduce);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one).performClick();
        // Index 1 is the second row, 5010, which is still at 1 after 取消.
        assertEquals(1, cart.getShopCart().get(1).getGoodsNumber());
        // and deleting it, the totals follow
        tap(row(list, 1), R.id.countReduce);
        confirm();
        // Deleting 5010 takes off 18.8: 122.8 - 18.8 = 104.0.
        waitFor(() -> text(a, R.id.tv_SumMoney).equals("共￥104.0元"));
        assertEquals("共1件商品", text(a, R.id.tv_GoodsCount));
        tap(row(list, 0), R.id.im_off);
        confirm();
        waitFor(() -> a.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals("购物车是空的", text(a, R.id.tv_SumMoney));
        assertEquals(0, cart.getSumCount());

        // picking an address: the picker gets the current id, the row then shows the cached default
        click(a, R.id.ic_adds);
        Intent pick = nextStarted();
        assertEquals(AddsActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets the id of the cached default address in "_ids".
        assertEquals(def.get("id").getAsString(), pick.getStringExtra("_ids"));
        UserInfo.getInstance(app).setDefaultAdds(new Gson().fromJson(
                "{\"id\":\"77\",\"consignee\":\"李四\",\"mobile\":\"13700000000\",\"address\":\"杭州\"}", BeAdds.class));
        // The result intent is empty; the row shows whatever default UserInfo holds now, here 李四.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("李四", text(a, R.id.tv_user));

        // the message is written on the feedback screen in its type 2 and comes back
        click(a, R.id.ll_message);
        Intent msg = nextStarted();
        // The message is typed on the feedback screen, opened in its type 2.
        assertEquals(2, msg.getIntExtra("_type", 0));
        OpinionActivity op = start(OpinionActivity.class, msg);
        type(op, R.id.et_opinion, " 请下午送 ");
        click(op, R.id.bar_next);
        assertTrue(op.isFinishing());
        shadowOf(a).receiveResult(msg, shadowOf(op).getResultCode(), shadowOf(op).getResultIntent());
        // The text comes back without its leading and trailing spaces.
        assertEquals("请下午送", text(a, R.id.tv_msg));
    }

    @Test
    public void settlement() {
        // user 2 has no address: settling asks for one and goes nowhere
        login("2", "13800000002");
        ShopCartInfo cart = ShopCartInfo.getInstance(app);
        addGoods(cart, "5003", 36.0, 2);
        addGoods(cart, "5018", 32.5, 1);
        ShopCartActivity none = start(ShopCartActivity.class, null);
        // The screen shows a progress dialog while it asks the stub for a default address. Once
        // that closes, user 2 has none.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_adds).getVisibility());
        click(none, R.id.referOrder);
        waitForToast("请选择收货地址");
        // Without an address no screen is started.
        assertNull(nextStarted());
        // Finished before logging in as user 1, so its leftover state does not touch the next
        // screen.
        none.finish();

        // user 1 with a cached default address settles
        login();
        JsonObject def = storeDefault();
        // With a default already cached, the next screen shows it at once, with no fetch or wait.
        UserInfo.getInstance(app).setDefaultAdds(new Gson().fromJson(def, BeAdds.class));
        ShopCartActivity a = start(ShopCartActivity.class, null);
        assertEquals(def.get("consignee").getAsString(), text(a, R.id.tv_user));
        click(a, R.id.referOrder);
        Intent next = nextStarted();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        SettlementActivity s = start(SettlementActivity.class, next);
        // 2 x 36.0 + 32.5 = 104.5.
        assertEquals("商品金额:￥104.5元", text(s, R.id.tv_money));
        int before = server.store().purchaseOrders().size();
        click(s, R.id.btn_order);
        waitForToast("操作成功");
        assertTrue(s.isFinishing());
        // A good order closes both the settlement screen and the cart screen, and empties the
        // cart.
        assertTrue(a.isFinishing());
        assertEquals(0, cart.getSumCount());
        List<JsonObject> orders = server.store().purchaseOrders();
        assertEquals(before + 1, orders.size());
        // The new order is read from index 0 of the stub's list.
        JsonObject o = orders.get(0);
        assertEquals("1", o.get("userId").getAsString());
        assertEquals(0, o.get("orderStatus").getAsInt());
        assertEquals(def.get("address").getAsString(), o.get("address").getAsString());
        // Delta 0: the amount must be exactly 104.5.
        assertEquals(104.5, o.get("goodsAmount").getAsDouble(), 0);
        assertEquals("5003", o.getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, o.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsNumber").getAsInt());
        assertEquals(2, o.getAsJsonArray("goods").size());
    }

    /** ShopCartInfo's totals and count label. */
    @Test
    public void cartTotals() {
        ShopCartInfo cart = ShopCartInfo.getInstance(app);
        assertEquals("购物车是空的", cart.getStrSumPrice().toString());
        addGoods(cart, "5010", 18.8, 3);
        addGoods(cart, "5009", 69.9, 1);
        // sums go through BigDecimal to cents: 3 x 18.8 + 69.9 is 126.3 (in doubles 126.30000000000001)
        assertEquals(126.3, cart.getSumPrice(), 0);
        assertEquals("共￥126.3元", cart.getStrSumPrice().toString());
        // the same goods again only takes the new count, and the total follows
        addGoods(cart, "5010", 18.8, 5);
        // Adding 5010 again replaces its count and adds no row, so there are still 2 rows.
        assertEquals(2, cart.getSumCount());
        // 5 x 18.8 + 69.9 = 94.0 + 69.9 = 163.9.
        assertEquals(163.9, cart.getSumPrice(), 0);
        // more than 100 rows show as "100+"
        for (int i = 3; i <= 100; i++)
            addGoods(cart, "x" + i, 1, 1);
        assertEquals("100", cart.getStrSumCount());
        addGoods(cart, "x101", 1, 1);
        assertEquals("100+", cart.getStrSumCount());
    }
}
