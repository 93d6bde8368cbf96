package com.bralarex.framework.widgets.wheel;

import android.view.View;

import com.bralarex.zsdp.superdist.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date (and optionally time) picker over the year, month, day, hour and min wheels of picker_time.
 */
public class WheelTime {
    /**
     * Year index 0 is START_YEAR, so 2024 sits at index 54. A year outside the range is clamped to
     * the nearest end, as the year wheel is not cyclic.
     */
    private static final int START_YEAR = 1970, END_YEAR = 2100;
    /** Screen height in px, set after construction; sizes the text in initDateTimePicker. */
    public int screenheight;
    private boolean hasTime;
    private WheelView wvYear, wvMonth, wvDay, wvHour, wvMin;

    /**
     * @param view    the picker_time view
     * @param hasTime show the hour and minute wheels
     */
    public WheelTime(View view, boolean hasTime) {
        this.hasTime = hasTime;
        wvYear = (WheelView) view.findViewById(R.id.year);
        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvDay = (WheelView) view.findViewById(R.id.day);
        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvMin = (WheelView) view.findViewById(R.id.min);
        init(wvYear, START_YEAR, END_YEAR, "年");
        init(wvMonth, 1, 12, "月");
        init(wvDay, 1, 31, "日");
        init(wvHour, 0, 23, "时");
        init(wvMin, 0, 59, "分");
        // init makes every wheel cyclic; only the year wheel must stop at its ends.
        wvYear.setCyclic(false);
        wvHour.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        wvMin.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The day wheel follows the length of the chosen month.
        OnWheelChangedListener days = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(days);
        wvMonth.addChangingListener(days);
    }

    private static void init(WheelView wheel, int from, int to, String label) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.format("%02d", i));
        }
        wheel.setAdapter(new TextWheelAdapter<>(items));
        wheel.setCyclic(true);
        wheel.setLabel(label);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month wheel index is already the 0-based Calendar month, since index 0 shows 01.
        c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        // The new adapter keeps the day index, cut down to the new length: day 31 in March becomes
        // day 30 when April is chosen.
        init(wvDay, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日");
    }

    /** Sets the wheels to the calendar's date (and time). */
    public void initDateTimePicker(Calendar calendar) {
        if (screenheight > 0) {
            // Integer division comes first: a 1920 px screen gives 19 * 3 = 57 px text.
            int size = screenheight / 100 * 3;
            for (WheelView w : new WheelView[]{wvYear, wvMonth, wvDay, wvHour, wvMin}) {
                w.setTextSize(size);
            }
        }
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day wheel needs the chosen month's length before its index is set. The changing
        // listener does not run when the year and month indexes stay the same.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /** The chosen date; hour and minute are 0 when the time wheels are hidden. */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                hasTime ? wvHour.getCurrentItem() : 0, hasTime ? wvMin.getCurrentItem() : 0);
        return c;
    }
}
