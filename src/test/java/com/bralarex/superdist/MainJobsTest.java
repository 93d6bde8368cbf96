/*
 * Robolectric tests for the main catalogue screen: category tabs with a sub-category menu and
 * goods grid, pull to refresh and empty-view reloads, retry after refused categories, the cart
 * built from grid rows and dialogs, the side menu, and the cart kept across exit. One more test
 * pins the database layer's upsert, delete and version rules. main logs in, sets the grid's column
 * count and waits for the first page to fill, so most screen tests start from loaded goods. Some
 * tests capture async tasks with ShadowPausedAsyncTask.overrideExecutor to look at the screen
 * between a request and its processing, and reset the executor afterwards so later work runs
 * normally.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.framework.db.DbUtils;
import com.bralarex.framework.db.sqlite.Selector;
import com.bralarex.framework.db.sqlite.WhereBuilder;
import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.superdist.activity.adds.AddsActivity;
import com.bralarex.superdist.activity.buyer.BuyerFrActivity;
import com.bralarex.superdist.activity.main.MainActivity;
import com.bralarex.superdist.activity.main.SupermarketActivity;
import com.bralarex.superdist.activity.main.view.DaGoods;
import com.bralarex.superdist.activity.main.view.DaShopCart;
import com.bralarex.superdist.activity.order.OrderFrActivity;
import com.bralarex.superdist.activity.setting.SettingActivity;
import com.bralarex.superdist.activity.shopcart.ShopCartActivity;
import com.bralarex.superdist.bean.BeCategory;
import com.bralarex.superdist.bean.BeDbGoods;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.AppInfo;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.superdist.util.SpUtil;
import com.bralarex.zsdp.superdist.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainJobsTest extends AppTestBase {

    /** Logs in, sets the column count and starts main until the first page shows its goods. */
    private MainActivity main(int columns) {
        login();
        // Set before start so the first grid built already uses this column count.
        AppInfo.setGoodsNumColumns(app, columns);
        MainActivity a = start(MainActivity.class, null);
        // The grid may not exist until the first category page is built, hence the null check
        // before counting.
        waitFor(() -> grid(a) != null && grid(a).getCount() > 0);
        return a;
    }

    private static ListView menu(MainActivity a) {
        // The sub-category menu on the current category page.
        return page(a).findViewById(R.id.listview_menu);
    }

    @Test
    public void browseGoods() throws Exception {
        MainActivity a = main(2);
        ScrollTitleBar bar = a.getView(R.id.main_stb);
        // Three top-level categories from the stub. The first page lists the eight goods whose
        // catId contains 101, the same set the database query below finds.
        assertEquals(3, bar.getTitleCounts());
        assertEquals("饮料酒水", bar.getTitle(0).toString());
        assertEquals(8, grid(a).getCount());
        // catId holds a code string, so a like match on 101 selects every good filed under that
        // code.
        assertEquals(8, FxDbUtil.getDbUtils(app).findAll(Selector.from(BeGoods.class).where("catId", "like", "%101%")).size());
        // sub-category 啤酒 reads its two goods from the database
        ListView menu = menu(a);
        // Footer rows are subtracted so only categories count; position 3 is the beer
        // sub-category.
        assertEquals(4, menu.getCount() - menu.getFooterViewsCount());
        assertEquals("啤酒", ((BeCategory) menu.getItemAtPosition(3)).getCatName());
        // the grid keeps its rows while the query runs; they are replaced when it is done
        List<Runnable> tasks = new ArrayList<>();
        // While captured tasks are not run, picking the sub-category cannot change the grid, so it
        // still shows the previous eight rows.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        pick(menu, 3);
        ShadowPausedAsyncTask.overrideExecutor(null);
        tasks.get(0).run();
        // Even after the captured task runs, the grid keeps its eight rows until the result is
        // applied later, which the next waitFor observes as the two beer goods.
        assertEquals(8, grid(a).getAdapter().getCount());
        waitFor(() -> grid(a).getCount() == 2);
        // the grid overlay jumps to the third category and closes
        click(a, R.id.im_under);
        View overlay = a.findViewById(R.id.view_grid);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Tapping the third overlay cell moves the pager to index 2 and hides the overlay; that
        // category's page then loads four goods.
        pick((GridView) a.findViewById(R.id.gv_main), 2);
        assertEquals(2, ((ViewPager) a.getView(R.id.main_pager)).getCurrentItem());
        assertEquals(View.GONE, overlay.getVisibility());
        waitFor(() -> grid(a) != null && grid(a).getCount() == 4);
        // one column: list rows with +/-, kept in preferences
        click(a, R.id.bar_next1);
        // bar_next1 switches to one column and stores 1 in preferences, where main reads it next
        // time.
        assertEquals(1, new SpUtil(app).getGoodsNum());
        assertEquals(1, grid(a).getNumColumns());
        // One-column rows carry the countAdd control, so finding it shows the list layout is in
        // use.
        assertTrue(row(grid(a), 0).findViewById(R.id.countAdd) != null);
    }

    @Test
    public void pullAndEmptyViewReload() throws Exception {
        MainActivity a = main(2);
        // A stale good under sub-category code 101503 makes the beer list show three rows, since
        // the menu reads from the database; pulling then reloads from the server and the count
        // drops back to two.
        BeGoods stale = goods("x1", "101503", "旧货", 1, 0);
        FxDbUtil.getDbUtils(app).saveOrUpdateAll(Arrays.asList(stale));
        pick(menu(a), 3);
        waitFor(() -> grid(a).getCount() == 3);
        pull(page(a).findViewById(R.id.main_pull_refresh_view), 300);
        waitFor(() -> grid(a).getCount() == 2);
        pullRefused(a, "goods/page.json");
        // an empty grid shows its hint; tapping it loads again
        FxDbUtil.getDbUtils(app).deleteAll(BeGoods.class);
        pick(menu(a), 0);
        waitFor(() -> grid(a).getCount() == 0);
        TextView empty = page(a).findViewById(R.id.tv_null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", empty.getText().toString());
        empty.performClick();
        waitFor(() -> grid(a).getCount() == 8);
    }

    @Test
    public void refusedCategoriesShowRetry() {
        login();
        // The stub refuses the category tree, so the screen shows the busy toast and the retry
        // hint. The finally block lifts the refusal before the retry; otherwise the tap would be
        // refused again.
        server.refuse("category/tree.json", true);
        MainActivity a;
        try {
            a = start(MainActivity.class, null);
            waitForToast("服务繁忙");
        } finally {
            server.refuse("category/tree.json", false);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_null).getVisibility());
        // Tapping the hint requests the categories again, and the first page now fills with eight
        // goods.
        click(a, R.id.tv_null);
        waitFor(() -> grid(a) != null && grid(a).getCount() == 8);
    }

    /** A page's goods that arrive after main has closed are stored without touching the closed screen. */
    @Test
    public void goodsArrivingAfterMainClosed() {
        login();
        // Built through a controller so the test can destroy the activity between the reply and
        // its processing.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity a = c.get();
        waitFor(() -> grid(a) != null && grid(a).getCount() > 0);
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        try {
            pull(page(a).findViewById(R.id.main_pull_refresh_view), 300);
            waitFor(() -> tasks.size() == 1); // the reply came; storing it waits
            // Destroying before the stored reply is processed reproduces a late reply. The test
            // passes as long as running both tasks and idling throw nothing.
            c.destroy();
            tasks.get(0).run();
            waitFor(() -> tasks.size() == 2); // then the page's query
            tasks.get(1).run();
            // Idling runs any callbacks the tasks posted for the destroyed screen.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void cartFromCatalogue() {
        MainActivity a = main(1);
        GridView g = grid(a);
        // Row 0 goes to 2 then back to 1, and row 1 goes to 1, so two kinds are in the cart. From
        // the totals, row 0 costs 52 and row 1 costs 50: 52 + 50 = 102.
        tap(row(g, 0), R.id.countAdd);
        tap(row(g, 0), R.id.countAdd);
        tap(row(g, 0), R.id.countReduce);
        tap(row(g, 1), R.id.countAdd);
        tap(row(g, 2), R.id.countReduce); // none of it in the cart: stays out
        assertEquals("0", text(row(g, 2), R.id.goodCounts));
        assertEquals("2", text(a, R.id.shopCartCount));
        assertEquals("共￥102.0元", text(a, R.id.shopCartSumMoney));
        assertEquals("1", text(row(g, 0), R.id.goodCounts));
        // the goods dialog starts at one; + makes two
        tap(row(g, 2), R.id.im_goods);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DaGoods);
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.goodCounts));
        d.findViewById(R.id.countAdd).performClick();
        d.findViewById(R.id.btn_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("共￥174.0元", text(a, R.id.shopCartSumMoney));
        assertEquals("2", text(row(g, 2), R.id.goodCounts));
        click(a, R.id.shopCartContinue);
        // shopCartContinue opens the cart screen.
        assertEquals(ShopCartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the cart popup: + on a row, then clear all after confirming
        click(a, R.id.shopCartImg);
        DaShopCart cart = (DaShopCart) ShadowDialog.getLatestDialog();
        ListView rows = cart.findViewById(R.id.shopCartList);
        // The popup lists three kinds. Plus on its first row adds one more at 52, so 174 + 52 =
        // 226 shows in both the bar and the popup.
        assertEquals(3, rows.getCount());
        tap(row(rows, 0), R.id.countAdd);
        assertEquals("共￥226.0元", text(a, R.id.shopCartSumMoney));
        assertEquals("共￥226.0元", text(cart.getWindow().getDecorView(), R.id.shopCartSumMoneyText));
        cart.findViewById(R.id.clearAll).performClick();
        FxDialog confirm = (FxDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清空购物车吗？", confirm.getTitle().getText().toString());
        // dialog_two confirms the clear. Idling lets the dismissal run, leaving count 0 and the
        // empty-cart text.
        confirm.findViewById(R.id.dialog_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cart.isShowing());
        assertEquals("0", text(a, R.id.shopCartCount));
        assertEquals("购物车是空的", text(a, R.id.shopCartSumMoney));
        click(a, R.id.shopCartImg); // an empty cart opens no popup
        // The latest dialog is still the confirm dialog, so no new popup was shown.
        assertTrue(ShadowDialog.getLatestDialog() == confirm);
    }

    @Test
    public void sideMenu() {
        MainActivity a = main(2);
        assertEquals("13800000001", text(a, R.id.tv_phone));
        click(a, R.id.bar_home);
        // bar_home opens the sliding menu and menu_sup closes it; menu_control is hidden for this
        // user.
        assertTrue(a.getSlidingMenu().isMenuShowing());
        click(a, R.id.menu_sup);
        assertFalse(a.getSlidingMenu().isMenuShowing());
        assertEquals(View.GONE, a.findViewById(R.id.menu_control).getVisibility());
        int[] ids = {R.id.menu_ll_user, R.id.menu_order, R.id.menu_proucre, R.id.menu_adress, R.id.menu_setting};
        Class<?>[] screens = {SupermarketActivity.class, OrderFrActivity.class, BuyerFrActivity.class,
                AddsActivity.class, SettingActivity.class};
        // Each menu entry is clicked in turn and must start the screen at the same index. The
        // address entry, index 3, also passes a _type extra of true.
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            android.content.Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 3)
                assertEquals(Boolean.TRUE, next.getSerializableExtra("_type"));
        }
    }

    @Test
    public void exitSavesCartAndMainRestoresIt() throws Exception {
        MainActivity a = main(1);
        tap(row(grid(a), 0), R.id.countAdd);
        // Back asks for confirmation. dialog_one cancels and keeps the screen, while dialog_two
        // exits.
        a.onBackPressed();
        FxDialog ask = (FxDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出应用吗？", text(ask.getWindow().getDecorView(), R.id.message));
        ask.findViewById(R.id.dialog_one).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two).performClick();
        assertTrue(a.isFinishing());
        // Exit stored the one cart line as a BeDbGoods row for good 5001. A fresh main restores it
        // as one item at 52.
        List<BeDbGoods> saved = FxDbUtil.getDbUtils(app).findAll(BeDbGoods.class);
        assertEquals(1, saved.size());
        assertEquals("5001", saved.get(0).toBeGoods().getId());
        MainActivity b = main(1);
        assertEquals("1", text(b, R.id.shopCartCount));
        assertEquals("共￥52.0元", text(b, R.id.shopCartSumMoney));
        assertEquals("1", text(row(grid(b), 0), R.id.goodCounts));
    }

    private static BeGoods goods(String id, String catId, String name, double price, int n) {
        // Gson reads this single-quoted JSON leniently. The price goes through %s, so 1 becomes
        // 1.0 and 58.5 stays 58.5, both valid numbers.
        return new Gson().fromJson(String.format("{id:'%s',catId:'%s',goodsName:'%s',shopPrice:%s,goodsNumber:%d}",
                id, catId, name, price, n), BeGoods.class);
    }

    @Test
    public void dbUtilsRules() throws Exception {
        DbUtils db = FxDbUtil.getDbUtils(app);
        // saveOrUpdateAll matches rows by id, so saving id 1 again replaces its name and still
        // leaves one row under 101501.
        db.saveOrUpdateAll(Arrays.asList(goods("1", "101501", "甲", 58.5, 3), goods("2", "101502", "乙", 1, 0),
                goods("3", "202601", "丙", 2, 0)));
        db.saveOrUpdateAll(Arrays.asList(goods("1", "101501", "丁", 58.5, 3)));
        List<BeGoods> found = db.findAll(Selector.from(BeGoods.class).where("catId", "like", "%101501%"));
        assertEquals(1, found.size());
        assertEquals("丁", found.get(0).getGoodsName());
        assertEquals(58.5, found.get(0).getShopPrice(), 0);
        assertEquals(3, found.get(0).getGoodsNumber());
        // The pattern %101% matches both 1015xx codes but not 202601, so the delete with that
        // pattern leaves only good 3.
        assertEquals(2, db.findAll(Selector.from(BeGoods.class).where("catId", "like", "%101%")).size());
        db.delete(BeGoods.class, WhereBuilder.b("catId", "like", "%101%"));
        assertEquals(1, db.findAll(BeGoods.class).size());
        // the upgrade listener: on a new database, and only when the version changes
        List<String> calls = new ArrayList<>();
        // Records each old>new pair passed in. The first create of t.db reports 0>1, reopening at
        // the same version records nothing, and raising it to 2 reports 1>2.
        DbUtils.DbUpgradeListener record = (d, o, n) -> calls.add(o + ">" + n);
        DbUtils.create(app, 1, "t.db", record).close();
        DbUtils.create(app, 1, "t.db", record).close();
        DbUtils.create(app, 2, "t.db", record).close();
        assertEquals(Arrays.asList("0>1", "1>2"), calls);
        // FxDbUtil: a lower stored version clears the goods and keeps the saved cart
        BeDbGoods cart = new BeDbGoods();
        cart.toJson(goods("5", "101501", "戊", 1, 1));
        // closeDb drops FxDbUtil's open handle so the next getDbUtils reopens the file that v3
        // writes at version 3; the assertions rely on the null name opening that same file.
        FxDbUtil.closeDb();
        DbUtils v3 = DbUtils.create(app, 3, null);
        v3.saveAll(Arrays.asList(cart));
        v3.close();
        db = FxDbUtil.getDbUtils(app);
        // Reopening through FxDbUtil after version 3 was stored empties the goods table but keeps
        // the saved cart row.
        assertEquals(0, db.findAll(BeGoods.class).size());
        assertEquals(1, db.findAll(BeDbGoods.class).size());
        // a higher version drops both tables
        FxDbUtil.closeDb();
        // After a version 1 database is stored, reopening through FxDbUtil empties both tables.
        DbUtils v1 = DbUtils.create(app, 1, null);
        v1.saveOrUpdateAll(Arrays.asList(goods("6", "101501", "己", 1, 1)));
        v1.close();
        db = FxDbUtil.getDbUtils(app);
        assertEquals(0, db.findAll(BeGoods.class).size());
        assertEquals(0, db.findAll(BeDbGoods.class).size());
    }
}
