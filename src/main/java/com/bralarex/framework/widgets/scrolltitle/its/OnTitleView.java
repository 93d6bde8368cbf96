/*
 * Builds the view for one title from its data item and position.
 */
package com.bralarex.framework.widgets.scrolltitle.its;

import android.view.View;

public interface OnTitleView<T> {
	View initTitleView(T data, int position);
}
