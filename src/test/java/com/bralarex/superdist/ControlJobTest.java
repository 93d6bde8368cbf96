/*
 * Tests the my goods screen: its category titles and goods grid for company 1, the goods cached in
 * the second database, and a refused refresh. It also filters the grid by a menu category and
 * opens the detail of one of the goods. The query behind the menu pick is held back on a queued
 * executor, so the test can check the grid between the pick and the result. The detail test waits
 * for the category picture that the image loader fetches from the stub.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bralarex.framework.db.sqlite.Selector;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.superdist.activity.control.ControlActivity;
import com.bralarex.superdist.activity.control.CotDetailsActivity;
import com.bralarex.superdist.activity.search.SearchActivity;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.zsdp.superdist.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class ControlJobTest extends AppTestBase {

    @Test
    public void myGoods() throws Exception {
        login();
        // JumpUtil.startControlActivity: no extras
        ControlActivity a = start(ControlActivity.class, null);
        // The pager's adapter and grid exist only after the first load, so both are checked before
        // counting.
        waitFor(() -> grid(a) != null && grid(a).getCount() > 0);
        ScrollTitleBar bar = a.getView(R.id.main_stb);
        assertEquals(3, bar.getTitleCounts());
        // only company 1's drinks: 5003, 5006, 5008, kept in the second database
        assertEquals(3, grid(a).getCount());
        // The goods are also written to the second database, where their catId matches %101%.
        assertEquals(3, FxDbUtil.getDbUtilsTemp(app).findAll(Selector.from(BeGoods.class).where("catId", "like", "%101%")).size());
        click(a, R.id.bar_next);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        pullRefused(a, "company/goodsList.json");
        // the grid keeps its rows while the query runs
        List<Runnable> tasks = new ArrayList<>();
        // While overridden, AsyncTasks are queued in tasks instead of run, so the menu pick's
        // query waits.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        pick(page(a).findViewById(R.id.listview_menu), 2);
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The executor is reset first; the held query is then run by hand, and its result is
        // posted to the main looper.
        tasks.get(0).run();
        // Before the looper runs, the adapter still holds the 3 old rows.
        assertEquals(3, grid(a).getAdapter().getCount());
        // Picking menu position 2 leaves only 5006 in the grid.
        waitFor(() -> grid(a).getCount() == 1);
        pick(grid(a), 0);
        Intent detail = nextStarted();
        assertEquals(CotDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5006", detail.getStringExtra("_ids"));
        CotDetailsActivity d = start(CotDetailsActivity.class, detail);
        // The latest dialog right after start is the detail screen's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // im_photo shows the picture of 5006's top category 101, as served (32x32; ico_default is 64x64)
        BufferedImage served = ImageIO.read(getClass().getResource("/101.png"));
        ImageView photo = d.getView(R.id.im_photo);
        long end = System.currentTimeMillis() + 10000;
        while (bitmap(photo).getWidth() != served.getWidth() && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso delivers after a delay
        Bitmap shown = bitmap(photo);
        assertEquals(served.getWidth(), shown.getWidth());
        assertEquals(served.getHeight(), shown.getHeight());
    }

    /**
     * Casts the image's drawable; a drawable that is not a BitmapDrawable throws
     * ClassCastException.
     */
    private static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }
}
