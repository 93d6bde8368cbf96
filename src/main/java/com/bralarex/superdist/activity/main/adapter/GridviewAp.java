/*
 * Grid adapter for category items that shows each name in the title colour at the selected
 * position and in gray everywhere else.
 */
package com.bralarex.superdist.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.bean.BeCategory;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class GridviewAp<T extends BeCategory> extends CommonAdapter<T> {
    /**
     * Defaults to 0, so the first item is highlighted until setSelectId is called.
     */
    private int selectId;

    private int colorTitle = mContext.getResources().getColor(R.color.app_title);

    private int colorGray = mContext.getResources().getColor(R.color.gray);

    /**
     * Does not refresh the grid itself, so the new highlight appears only on the next bind.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }


    public GridviewAp(Context context, List<T> mDatas) {
        super(context, mDatas, R.layout.main_gird_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeCategory item) {
        TextView text = (TextView) viewHolder.getView(R.id.tv_title);
        View view = viewHolder.getView(R.id.view_g_line);
        text.setText(item.getCatName());
        if (selectId == position) {
            text.setTextColor(colorTitle);
        } else {
            text.setTextColor(colorGray);
        }
        // The divider under each cell is made visible on every bind.
        view.setVisibility(View.VISIBLE);
    }
}
