/*
 * Callback that receives the position of a clicked title.
 */
package com.bralarex.framework.widgets.scrolltitle.its;

public interface OnTitleClickListener {
	
	void titleOnClickListener(int position);
	
}
