/*
 * Binds a list owned by the caller to list rows, inflating one of the given layouts for every row
 * and leaving the filling of each row to convert. getView gets a cached row through ViewHolder,
 * then calls convert with the item at that position; setItemSelect switches all rows to another
 * layout at once.
 */
package com.bralarex.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：一个或两个行布局，数据为调用者自己的列表
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int[] layoutIds;
    private int itemSelect;

    public CommonAdapter(Context context, List<T> datas, int... layoutIds) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row uses the layout chosen by setItemSelect.
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the selected index as the view type keeps rows of the old layout from being
        // handed back as convertView after a switch.
        return itemSelect;
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.length;
    }

    /**
     * 切换行布局（0 第一个，1 第二个）并刷新
     */
    public void setItemSelect(int index) {
        itemSelect = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutIds[itemSelect]);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, int position, T item);
}
