package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.bralarex.framework.db.sqlite.Selector;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.superdist.activity.control.ControlActivity;
import com.bralarex.superdist.activity.control.CotDetailsActivity;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.zsdp.superdist.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ControlJobTest extends AppTestBase {

    @Test
    public void myGoods() throws Exception {
        login();
        // JumpUtil.startControlActivity: no extras
        ControlActivity a = start(ControlActivity.class, null);
        waitFor(() -> grid(a) != null && grid(a).getCount() > 0);
        ScrollTitleBar bar = a.getView(R.id.main_stb);
        assertEquals(3, bar.getTitleCounts());
        // only company 1's drinks: 5003, 5006, 5008, kept in the second database
        assertEquals(3, grid(a).getCount());
        assertEquals(3, FxDbUtil.getDbUtilsTemp(app).findAll(Selector.from(BeGoods.class).where("catId", "like", "%101%")).size());
        pick(page(a).findViewById(R.id.listview_menu), 2);
        waitFor(() -> grid(a).getCount() == 1);
        pick(grid(a), 0);
        Intent detail = nextStarted();
        assertEquals(CotDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5006", detail.getStringExtra("_ids"));
        start(CotDetailsActivity.class, detail);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }
}
