/*
 * Checks the business settings screen: the loaded values, the open and hours switches, the input
 * filters on amounts, the start and end time dialogs, and what is saved on the server. Company 1's
 * record is snapshotted first and posted back afterwards, so the server is left as it was. A
 * second test drives the time list's adapter directly.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.framework.text.TimeUtil;
import com.bralarex.superdist.activity.main.SupermarketActivity;
import com.bralarex.superdist.activity.main.adapter.TimeAp;
import com.bralarex.superdist.activity.main.view.DaTime;
import com.bralarex.superdist.bean.BeTime;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SupermarketJobTest extends AppTestBase {

    /**
     * Formats a millisecond field of the business record for comparison with the screen's time
     * text.
     */
    private static String time(JsonObject b, String key) {
        return TimeUtil.getTimeDay(b.get(key).getAsLong());
    }

    /** Taps row i of the time dialog that is showing; returns the dialog. */
    private static Dialog tapTime(int i) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.listView)).performItemClick(null, i, i);
        return d;
    }

    /** Puts the business settings back as they were, through the stub's own call. */
    private void restore(JsonObject b) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "companyBusiness/update.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; the store must then equal the snapshot
        // exactly.
        assertEquals(200, c.getResponseCode());
        assertEquals(b, server.store().business("1"));
    }

    @Test
    public void businessSettings() throws Exception {
        login();
        JsonObject before = server.store().business("1");
        try {
            SupermarketActivity a = start(SupermarketActivity.class, null);
            // Waiting for the company name ensures the loaded record is on screen before anything
            // is compared.
            waitFor(() -> text(a, R.id.tv_superName).equals(before.get("companyName").getAsString()));
            assertEquals(time(before, "businessStartTime"), text(a, R.id.tvStartTime));
            assertEquals(time(before, "businessEndTime"), text(a, R.id.tvendTime));
            assertEquals(String.valueOf(before.get("dispatchedMoney").getAsDouble()), text(a, R.id.edFee));
            // switches: open or closed, 24 hours or fixed hours
            int flag = 1 - before.get("businessFlag").getAsInt();
            click(a, R.id.type_switch1);
            assertEquals(flag == 1 ? "正在营业" : "停止营业", text(a, R.id.tv_type));
            click(a, R.id.time_switch1);
            assertEquals("24小时营业", text(a, R.id.tv_time));
            // Choosing 24 hours hides line1; the second tap returns to fixed hours for the save
            // below.
            assertEquals(View.GONE, a.findViewById(R.id.line1).getVisibility());
            click(a, R.id.time_switch1);
            assertEquals("固定时间营业", text(a, R.id.tv_time));
            // amounts are kept to digits and two decimals
            type(a, R.id.edFee, "12.345");
            assertEquals("12.34", text(a, R.id.edFee));
            type(a, R.id.edSendPrice, "030.5");
            assertEquals("30.5", text(a, R.id.edSendPrice));
            type(a, R.id.edScope, "5km");
            assertEquals("5", text(a, R.id.edScope));
            // the end list opens at the loaded start (a finger's tap puts the screen in touch mode)
            new Instrumentation().setInTouchMode(true);
            click(a, R.id.ll_endtime);
            ListView ends = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            // The end list's first visible row is the start time's index in the time array.
            assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.time)).indexOf(text(a, R.id.tvStartTime)),
                    ends.getFirstVisiblePosition());
            ShadowDialog.getLatestDialog().dismiss();
            // a new start clears the end; an end before the start cannot be picked
            click(a, R.id.ll_starttime);
            // Row 18 is 09:00; picking it clears the end time loaded from the server.
            tapTime(18);
            assertEquals("09:00", text(a, R.id.tvStartTime));
            assertEquals("", text(a, R.id.tvendTime));
            click(a, R.id.ll_endtime);
            // Row 17 comes before the 09:00 start, so the tap is refused and the dialog stays
            // open; row 43 is accepted and closes it.
            assertTrue(tapTime(17).isShowing());
            assertEquals("", text(a, R.id.tvendTime));
            assertFalse(tapTime(43).isShowing());
            assertEquals("21:30", text(a, R.id.tvendTime));
            click(a, R.id.bar_next);
            waitForToast("操作成功");
            JsonObject after = server.store().business("1");
            assertEquals(flag, after.get("businessFlag").getAsInt());
            // Type 0 is fixed hours, the mode left by the two switch taps.
            assertEquals(0, after.get("businessTimeType").getAsInt());
            assertEquals(12.34, after.get("dispatchedMoney").getAsDouble(), 0);
            assertEquals(30.5, after.get("sendPrice").getAsDouble(), 0);
            assertEquals("5", after.get("dispatchedRange").getAsString());
            assertEquals("09:00", time(after, "businessStartTime"));
            assertEquals("21:30", time(after, "businessEndTime"));
        } finally {
            new Instrumentation().setInTouchMode(false);
            restore(before);
        }
    }

    /** TimeAp's range from the loaded start time: rows at or before it are grey. */
    @Test
    public void timeRange() {
        // setOnItem gets an empty body, so picks go nowhere and only the adapter is checked.
        DaTime d = new DaTime(app) {
            @Override
            public void setOnItem(BeTime t) {
            }
        };
        ListView lv = (ListView) d.findViewById(R.id.listView);
        TimeAp ap = (TimeAp) lv.getAdapter();
        // the start as SupermarketActivity builds it from the loaded text
        d.setTimesRange(new BeTime(16, "08:00"));
        assertFalse(ap.getTimesRange(16));
        assertTrue(ap.getTimesRange(17));
        int grey = app.getResources().getColor(R.color.gray_line);
        assertEquals(grey, ((TextView) ap.getView(16, null, lv)).getCurrentTextColor());
        assertFalse(grey == ((TextView) ap.getView(17, null, lv)).getCurrentTextColor());
    }
}
