/*
 * Drives the search screen against the test server: typed text brings suggestion rows, the search
 * button brings paged goods rows, and both kinds of row share counts with the shopping cart. The
 * cart total is checked after each change, so the steps must run in order because each later total
 * builds on the earlier ones.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.main.view.DaShopCart;
import com.bralarex.superdist.activity.search.SearchActivity;
import com.bralarex.superdist.activity.shopcart.ShopCartActivity;
import com.bralarex.zsdp.superdist.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchJobTest extends AppTestBase {

    @Test
    public void search() {
        // JumpUtil.startSearch: no extras
        SearchActivity a = start(SearchActivity.class, null);
        EditText input = (EditText) a.findViewById(R.id.actionbar_title);
        ListView list = (ListView) a.findViewById(R.id.listview);
        View delete = a.findViewById(R.id.im_delete);
        // suggestions with their count; picking one shows it as a goods row
        input.setText("可乐");
        // Rows are read at positions 1 and 2 once the count is 2, so position 1 is the first
        // result.
        waitFor(() -> rows(list) == 2);
        assertEquals("找到2个和“可乐”相关的商品", text(a, R.id.tv_info));
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("可口可乐", text(row(list, 1), R.id.tv_goods_name));
        pick(list, 1);
        assertEquals(View.GONE, a.findViewById(R.id.tv_info).getVisibility());
        tap(row(list, 1), R.id.countAdd);
        tap(row(list, 1), R.id.countAdd);
        tap(row(list, 1), R.id.countReduce);
        // Two adds and one reduce leave one unit, so the 52.0 total below is that unit's price.
        assertEquals("1", text(row(list, 1), R.id.goodCounts));
        assertEquals("1", text(a, R.id.shopCartCount));
        assertEquals("共￥52.0元", text(a, R.id.shopCartSumMoney));
        // the search button lists goods rows, with the cart's counts
        click(a, R.id.bar_next);
        waitFor(() -> rows(list) == 2);
        assertEquals("1", text(row(list, 1), R.id.goodCounts));
        assertEquals("百事可乐 2L*6瓶", text(row(list, 2), R.id.tv_Name));
        tap(row(list, 2), R.id.countAdd);
        // 52.0 for the first item plus one unit of the second gives 88.0, so the second costs
        // 36.0.
        assertEquals("共￥88.0元", text(a, R.id.shopCartSumMoney));
        // blank input sends nothing; the clear icon empties the list
        input.setText("  ");
        assertEquals(View.GONE, delete.getVisibility());
        // a picked suggestion keeps its count in the cart
        input.setText("可乐");
        waitFor(() -> rows(list) == 2);
        pick(list, 1);
        assertEquals("1", text(row(list, 1), R.id.goodCounts));
        tap(row(list, 1), R.id.countAdd);
        // The cart now holds two units at 52.0 and one at 36.0: 104.0 + 36.0 = 140.0.
        assertEquals("共￥140.0元", text(a, R.id.shopCartSumMoney));
        input.setText("啤酒");
        waitFor(() -> rows(list) == 2);
        // Clearing while results are showing lets one step check the input, the clear icon, the
        // list and the empty-state view.
        click(a, R.id.im_delete);
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_null).getVisibility());
        // cart bar
        click(a, R.id.shopCartImg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DaShopCart);
        click(a, R.id.shopCartContinue);
        assertEquals(ShopCartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void goodsLoadMore() {
        // A timestamped name keeps the query from matching goods added by other runs, so exactly
        // 25 match.
        String name = "整箱" + System.nanoTime();
        server.store().addGoods(name, 25);
        SearchActivity a = start(SearchActivity.class, null);
        XListView list = (XListView) a.findViewById(R.id.listview);
        ((EditText) a.findViewById(R.id.actionbar_title)).setText(name);
        waitFor(() -> text(a, R.id.tv_info).startsWith("找到25个"));
        click(a, R.id.bar_next);
        // The first page holds 20 of the 25; pulling up loads the remaining 5, and the footer then
        // reports that all are loaded.
        waitFor(() -> rows(list) == 20);
        pullUp(list);
        waitFor(() -> rows(list) == 25);
        assertEquals("已全部加载", text(a, R.id.xlistview_footer_hint_textview));
    }
}
