package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the daimajia AndroidSwipeLayout library, which no registry serves: a list adapter
 * whose rows hold a SwipeLayout. A row is closed whenever it is bound; opening one row closes the
 * others (Single, the only mode).
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    /**
     * Each SwipeLayout in use and the position it shows.
     */
    private final Map<SwipeLayout, Integer> positions = new HashMap<SwipeLayout, Integer>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    /**
     * The mode is ignored, unlike the library, where Multiple lets several rows stay open.
     */
    public void setMode(Attributes.Mode mode) {
    }

    /**
     * Closes the row at that position and refreshes the list.
     */
    public void closeItem(int position) {
        for (Map.Entry<SwipeLayout, Integer> e : positions.entrySet()) {
            if (e.getValue() == position) {
                e.getKey().close();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView == null ? generateView(position, parent) : convertView;
        SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        if (!positions.containsKey(swipe)) {
            swipe.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    for (SwipeLayout other : positions.keySet()) {
                        if (other != layout) {
                            other.close();
                        }
                    }
                }
            });
        }
        positions.put(swipe, position);
        swipe.close();
        fillValues(position, v);
        return v;
    }
}
