/*
 * Drives framework widgets directly, hosted in bare activities or built from the application
 * context: the date-time popup, an attribute-configured item view, an animated number view and the
 * cart bar. Each test builds the widget, acts through clicks, touch events or looper time, and
 * reads back texts, visibility or callback arguments. A small helper moves a wheel by whole items
 * with synthetic touch events.
 */
package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bralarex.framework.widgets.MagicTextView;
import com.bralarex.framework.widgets.TextItemView;
import com.bralarex.framework.widgets.dialog.TimerPopup;
import com.bralarex.framework.widgets.wheel.WheelView;
import com.bralarex.superdist.activity.main.view.ShopCartView;
import com.bralarex.superdist.activity.shopcart.ShopCartActivity;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** Job 24: framework parts no screen uses yet, driven as a caller would. */
public class WidgetJobsTest extends AppTestBase {

    @Test
    public void timerPopupPicksDateAndTime() {
        // A plain Activity is enough to host the popup.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar from = new GregorianCalendar(2023, Calendar.JANUARY, 31, 13, 30);
        List<Calendar> asked = new ArrayList<>();
        // the caller only takes a time after "from"
        TimerPopup p = new TimerPopup(a, true) {
            @Override
            public boolean isTimer(Calendar c) {
                asked.add(c);
                return c.after(from);
            }
        };
        p.showTimer(from);
        assertTrue(p.isShowing());
        View root = p.getContentView();
        root.findViewById(R.id.sure).performClick();
        // With untouched wheels the offered time equals from, which is not after from, so it is
        // refused and the popup stays open.
        assertEquals(from, asked.get(0));
        assertTrue(p.isShowing());
        // one month on: January 31 becomes the last day of February
        drag((WheelView) root.findViewById(R.id.month), -1);
        root.findViewById(R.id.sure).performClick();
        // 2023 is not a leap year, so day 31 clamps to 28.
        assertEquals(new GregorianCalendar(2023, Calendar.FEBRUARY, 28, 13, 30), asked.get(1));
        assertFalse(p.isShowing());

        TimerPopup day = new TimerPopup(a, false) {
            @Override
            public boolean isTimer(Calendar c) {
                asked.add(c);
                return true;
            }
        };
        day.showTimer(from);
        // Without time, the hour wheel is hidden and the offered calendar is midnight of the same
        // day.
        assertEquals(View.GONE, day.getContentView().findViewById(R.id.hour).getVisibility());
        day.getContentView().findViewById(R.id.sure).performClick();
        assertEquals(new GregorianCalendar(2023, Calendar.JANUARY, 31), asked.get(2));
        day.showTimer(from);
        day.getContentView().findViewById(R.id.cancle).performClick();
        assertFalse(day.isShowing());
        // Cancel closes the popup without calling isTimer, so only three calendars were offered.
        assertEquals(3, asked.size());
    }

    /** TextItemView from a layout shows the texts its attributes give. */
    @Test
    public void textItemViewFromAttributes() {
        // Built from an attribute set rather than an inflated layout.
        TextItemView v = new TextItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.baseText, "订单号").addAttribute(R.attr.baseRightText, "DD1").build());
        assertEquals("订单号", v.getText1().getText().toString());
        assertEquals("DD1", v.getText2().getText().toString());
    }

    @Test
    public void magicTextCountsUpToNumber() {
        MagicTextView v = new MagicTextView(app, null);
        v.showNumberWithAnimation(128.5f);
        // The text starts at 0.00 and, after 1600 ms of looper time, ends at the number with two
        // decimals.
        assertEquals("0.00", v.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("128.50", v.getText().toString());
        assertEquals(128.5, v.getNumber(), 0);
    }

    @Test
    public void shopCartViewShowsAndClearsCart() {
        ShopCartInfo cart = ShopCartInfo.getInstance(app);
        Gson gson = new Gson();
        cart.addShopCart(gson.fromJson("{id:'5003',goodsName:'百事可乐',shopPrice:36.0,goodsNumber:2}", BeGoods.class));
        cart.addShopCart(gson.fromJson("{id:'5018',goodsName:'达利园蛋黄派',shopPrice:32.5,goodsNumber:1}", BeGoods.class));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShopCartView v = new ShopCartView(a);
        a.setContentView(v);
        // setViewDate reads the cart into the bar; it is called again after clearing to refresh
        // it.
        v.setViewDate();
        // 36.0 × 2 + 32.5 × 1 = 104.5, and the count reads 2 for the two goods, not their three
        // units.
        assertEquals("2", text(v, R.id.shopCartCount));
        assertEquals("共￥104.5元", text(v, R.id.shopCartSumMoney));
        assertTrue(v.findViewById(R.id.shopCartContinue).isClickable());
        v.findViewById(R.id.shopCartContinue).performClick();
        assertEquals(ShopCartActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The cart image opens the detail panel that lists both goods.
        v.findViewById(R.id.shopCartImg).performClick();
        ListView rows = (ListView) v.findViewById(R.id.shopCartList);
        assertEquals(2, rows.getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.shop_detaile).getVisibility());
        v.findViewById(R.id.clearAll).performClick();
        // The main looper is advanced 400 ms before the panel and its background are checked as
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, cart.getSumCount());
        assertNotEquals(View.VISIBLE, v.findViewById(R.id.shop_detaile).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.shop_bg).getVisibility());
        // an empty cart cannot go on
        v.setViewDate();
        assertEquals("购物车是空的", text(v, R.id.shopCartSumMoney));
        // With nothing in the cart, the continue button stops accepting clicks.
        assertFalse(v.findViewById(R.id.shopCartContinue).isClickable());
    }

    /** Drags a wheel by whole items (negative: up, to later items). */
    private static void drag(WheelView w, int items) {
        // Measuring with both specs 0 gives a height without a parent; a fifth of it is taken as
        // one item's height.
        w.measure(0, 0);
        int h = w.getMeasuredHeight() / 5, y = 3 * h;
        // Down at 3h, a move by items times h, and up at the same point make one drag of that
        // length.
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y + items * h, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y + items * h, 0));
    }
}
