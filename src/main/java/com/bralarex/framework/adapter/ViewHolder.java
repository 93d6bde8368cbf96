package com.bralarex.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表行的控件缓存，挂在行根视图的 tag 上
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The parent supplies layout params only. The list attaches the row itself, so attaching
        // it here would fail.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row is recycled.
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of convertView (the list hands back a row of the same view type), else
     * inflates a new row.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // Every recycled row must have been made here, or the cast of its tag throws.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Each id is looked up once per row. An id that is not found caches null and is searched
        // again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong V fails with ClassCastException at the caller's
        // assignment.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /**
     * color is a resolved colour value, not a resource id.
     */
    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }
}
