/*
 * Wheel adapter that shows each element of a list as text.
 */
package com.bralarex.framework.widgets.wheel;

import java.util.List;

/**
 * Text Wheel adapter.
 */
public class TextWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    public TextWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        T item = items.get(index);

        // Strings pass through unchanged and other elements use toString, so an Integer 42 shows
        // as "42".
        return (item instanceof String) ? (String)item : item.toString();
    }

    @Override
    public int getItemsCount() {
        // A null list reports zero items.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getMaximumLength() {
        return 18;
    }
}
