/*
 * Binds each BeMessage to a message_item row, filling the title, time and content text views. The
 * view_spot marker is set to INVISIBLE when item.isShow() is true and VISIBLE otherwise.
 */
package com.bralarex.superdist.activity.msg.adapter;

import android.content.Context;
import android.view.View;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.bean.BeMessage;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MessageAp extends CommonAdapter<BeMessage> {

    public MessageAp(Context context, List<BeMessage> mDatas) {
        super(context, mDatas, R.layout.message_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeMessage item) {
        viewHolder.setText(R.id.message_title, item.getTitle());
        viewHolder.setText(R.id.message_time, item.getTime());
        viewHolder.setText(R.id.message_content, item.getContent());
        View view = viewHolder.getView(R.id.view_spot);
        if (item.isShow()) {
            // INVISIBLE rather than GONE keeps the spot's space in the row, so the text does not
            // shift between read and unread messages.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

}
