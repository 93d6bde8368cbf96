/*
 * Backs a swipe-to-reveal list of delivery addresses: generateView inflates each row and attaches
 * swipe and double-click listeners, and fillValues binds a position's address, consignee, mobile
 * number and default marker. The trash and image views in every row share one click listener
 * supplied by the caller. That listener tells rows apart only by the position stored as each
 * view's tag.
 */
package com.bralarex.superdist.activity.adds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.zsdp.superdist.R;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class AddsSwipeAp extends BaseSwipeAdapter {

    private Context context;
    private List<BeAdds> mDatas;

    private View.OnClickListener onclick;

    public AddsSwipeAp(Context context, List<BeAdds> mDatas, View.OnClickListener onclick) {
        this.mDatas = mDatas;
        this.context = context;
        this.onclick = onclick;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public BeAdds getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row slot rather than the address it
        // shows.
        return position;
    }

    @Override
    public void fillValues(int position, View v) {
        // The tag is set again on every bind because a reused row view may still carry the
        // position of the row it last showed.
        v.findViewById(R.id.trash).setOnClickListener(onclick);
        v.findViewById(R.id.trash).setTag(position);

        TextView tvAdds = (TextView) v.findViewById(R.id.tv_adds);
        TextView tvUser = (TextView) v.findViewById(R.id.tv_user);
        TextView tvPhone = (TextView) v.findViewById(R.id.tv_phone);
        final BeAdds item = getItem(position);
        tvAdds.setText(item.getAddress());
        tvUser.setText(item.getConsignee());
        tvPhone.setText(item.getMobile());

        ImageView imAdds = (ImageView) v.findViewById(R.id.im_adds);
        imAdds.setTag(position);
        imAdds.setOnClickListener(onclick);

        // 1 marks the default address
        if (item.getDefaultFlag() == 1) {
            v.findViewById(R.id.tv_default).setVisibility(View.VISIBLE);
        } else {
            // The marker is hidden explicitly because a reused row may still show it from an
            // earlier default address.
            v.findViewById(R.id.tv_default).setVisibility(View.GONE);
        }
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.adds_item_swipe,
                null);
        // getSwipeLayoutResourceId returns R.id.swipe for every position, so this finds the same
        // SwipeLayout in each inflated row.
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        return v;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
