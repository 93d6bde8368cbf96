/*
 * Binds each time slot to a plain TextView row and greys out slots at or before an optional cutoff
 * slot. The cutoff set through setTimesRange decides both the row colour in convert and whether
 * getTimesRange reports a row as selectable.
 */
package com.bralarex.superdist.activity.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.bean.BeTime;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class TimeAp extends CommonAdapter<BeTime> {

    private BeTime times;
    private int colorGray;
    private int colorGrayLine;

    public TimeAp(Context context, List<BeTime> mDatas) {
        super(context, mDatas, R.layout.time_item);
        colorGray = context.getResources().getColor(R.color.gray);
        colorGrayLine = context.getResources().getColor(R.color.gray_line);
    }

    public void setTimesRange(BeTime timesRange) {
        times = timesRange;
        notifyDataSetChanged();
    }

    /**
     * True when no cutoff is set or the slot is strictly later than it. With a cutoff time of 3, a
     * slot of time 3 gives false and a slot of time 4 gives true.
     */
    public boolean getTimesRange(int position) {
        return times == null || getItem(position).getTime() > times.getTime();
    }

    @Override
    public void convert(ViewHolder h, int position, BeTime bean) {
        TextView textView = (TextView) h.getConvertView();
        textView.setText(bean.getName());
        if (times != null && bean.getTime() <= times.getTime()) {
            textView.setTextColor(colorGrayLine);
        } else {
            textView.setTextColor(colorGray);
        }
    }

}
