/*
 * Robolectric test of the message list for user 2. Sixteen messages seeded on the stub arrive
 * fifteen to a page, with the rest loaded by pulling up, and once the last page is loaded pulling
 * up again asks for nothing more. Tapping the newest message hides its unread dot, marks only it
 * as shown on the server and opens its detail. spot reads a position's unread dot by subtracting
 * the first visible position, because the list only has child views for the rows on screen.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.msg.MessageActivity;
import com.bralarex.superdist.activity.msg.MsgDetailsActivity;
import com.bralarex.superdist.bean.BeMessage;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

/** Job 21: messages, paged by pulling up; a tapped one is read and shown in detail. */
public class MessageJobTest extends AppTestBase {

    @Test
    public void pageTapAndReadMessages() {
        // user 2 gets 16 messages of its own: 15 a page
        login("2", "13800000002");
        String newest = null;
        // addMessage returns the new message's id; the last one added is the newest and heads the
        // list.
        for (int i = 1; i <= 16; i++)
            newest = server.store().addMessage("2", "通知" + i, "第" + i + "条内容", "2024-06-" + (10 + i) + " 09:00");

        MessageActivity a = start(MessageActivity.class, null);
        XListView list = (XListView) a.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 15);
        // Position 0 is the list header, so data starts at 1. Newest first puts the sixteenth
        // message at 1 and the first at 16.
        assertEquals("通知16", ((BeMessage) list.getItemAtPosition(1)).getTitle());
        pullUp(list);
        waitFor(() -> rows(list) == 16);
        assertEquals("通知1", ((BeMessage) list.getItemAtPosition(16)).getTitle());
        // the last page turned loading off: pulling up again asks nothing
        pullUp(list);
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());

        // Scrolling to the top and idling lays out rows 1 and 2 so their dots can be read.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        pick(list, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.INVISIBLE, spot(list, 1));
        assertEquals(View.VISIBLE, spot(list, 2));
        Intent next = nextStarted();
        assertEquals(MsgDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the tapped message's id in _ids.
        assertEquals(newest, next.getStringExtra("_ids"));

        MsgDetailsActivity d = start(MsgDetailsActivity.class, next);
        waitFor(() -> text(d, R.id.message_title).equals("通知16"));
        assertEquals("第16条内容", text(d, R.id.message_content));
        assertEquals("2024-06-26 09:00", text(d, R.id.message_time));
        // The server marks only the opened message as shown.
        for (JsonObject m : server.store().messages("2"))
            assertEquals(m.get("msgId").getAsString().equals(newest), m.get("isShow").getAsBoolean());
    }

    private static int spot(XListView l, int position) {
        // Child views are indexed from the first visible row, not from the adapter position.
        return l.getChildAt(position - l.getFirstVisiblePosition()).findViewById(R.id.view_spot).getVisibility();
    }
}
