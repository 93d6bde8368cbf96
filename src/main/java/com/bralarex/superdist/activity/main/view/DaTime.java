/*
 * Offers a fixed list of time slots from a string array in a centred dialog and reports the chosen
 * slot to a subclass through setOnItem. Each slot's id is its index in the list, which
 * setTimesRange relies on when it scrolls to the cutoff. Slots at or before the cutoff are greyed
 * by TimeAp and ignore clicks.
 */
package com.bralarex.superdist.activity.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralarex.framework.utils.BaseUtil;
import com.bralarex.superdist.activity.main.adapter.TimeAp;
import com.bralarex.superdist.bean.BeTime;
import com.bralarex.zsdp.superdist.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DaTime extends Dialog {

    private TimeAp adapter;
    private ListView listview;
    private List<BeTime> times;

    private View rootView;
    private Context mContext;

    public DaTime(Context c) {
        super(c, R.style.BottomViewTheme_Defalut);
        mContext = c;
        times = new ArrayList<>();
        for (String t : mContext.getResources().getStringArray(R.array.time)) {
            // Ids run 0, 1, 2 and onward in array order, so they match the list positions.
            times.add(new BeTime(times.size(), t));
        }
        initView();
        initPop();
    }

    public List<BeTime> getList() {
        return times;
    }

    public void setTimesRange(BeTime t) {
        if (t == null) {
            // A null cutoff becomes a default BeTime, so the adapter always holds a non-null
            // cutoff after this call.
            t = new BeTime();
        }
        times.indexOf(t);
        adapter.setTimesRange(t);
        // Scrolls the list to the cutoff's row, using its id as the position.
        listview.setSelection(t.getId());
    }

    private void initPop() {
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Both dimensions are 60% of the screen; for example, a 1080 px wide screen gives a width
        // of 648 px.
        wl.height = (int) (new BaseUtil().getPhoneHeight(mContext) * 0.6f);
        wl.width = (int) (new BaseUtil().getPhoneWidth(mContext) * 0.6f);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }


    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_times, null);
        listview = (ListView) rootView.findViewById(R.id.listView);

        adapter = new TimeAp(mContext, times);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks on greyed rows are ignored and the dialog stays open.
                if (adapter.getTimesRange(i)) {
                    setOnItem(times.get(i));
                    dismiss();
                }
            }
        });
    }

    public abstract void setOnItem(BeTime t);
}
