/*
 * List adapter for a category side menu. The row at the selected position gets a white background,
 * a visible marker line, no right edge line and the title text colour. Every other row gets the
 * gray background, the right line and light gray text.
 */
package com.bralarex.superdist.activity.main.adapter;

import android.content.Context;
import android.view.View;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.bean.BeCategory;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class MenuAp extends CommonAdapter<BeCategory> {

    private int selectid;

    public int getSelectid() {
        return selectid;
    }

    /**
     * Redraws the list right away, so a single call moves the highlight.
     */
    public void setSelectid(int selectid) {
        this.selectid = selectid;
        this.notifyDataSetChanged();
    }

    public MenuAp(Context context, List<BeCategory> mDatas) {
        super(context, mDatas, R.layout.main_menu_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeCategory item) {
        viewHolder.setText(R.id.second_menu_text, item.getCatName());
        // Both branches set all four properties because rows are recycled and would otherwise keep
        // the look of the row they last showed.
        if (position == selectid) {
            viewHolder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.setVisibility(R.id.line, View.VISIBLE);
            viewHolder.setVisibility(R.id.rightline, View.GONE);
            viewHolder.setTextColor(R.id.second_menu_text, mContext.getResources().getColor(R.color.app_title));
        } else {
            viewHolder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.backgray));
            viewHolder.setVisibility(R.id.line, View.GONE);
            viewHolder.setVisibility(R.id.rightline, View.VISIBLE);
            viewHolder.setTextColor(R.id.second_menu_text, mContext.getResources().getColor(R.color.lightgray));
        }
    }
}
