/*
 * Text-only list adapter that shows each BeGoods as its goods name and spec in the text_layout
 * row, with no click handling.
 */
package com.bralarex.superdist.activity.search.adapter;

import android.content.Context;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class SearchTvAp extends CommonAdapter<BeGoods> {

    public SearchTvAp(Context context, List<BeGoods> mDatas) {
        super(context, mDatas, R.layout.text_layout);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {

        // Name and spec go to two separate views, unlike SearchAp, which joins them in one line.
        viewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
        viewHolder.setText(R.id.tv_goods_spec, item.getSpec());
    }
}
