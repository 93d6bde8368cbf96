/*
 * Contract for an activity that hosts a SlidingMenu: set the behind view from a layout id or a
 * view, expose the menu, and switch between content, menu and secondary menu.
 */
package com.bralarex.framework.widgets.sliding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Extend ActivityGroup and implements this to provide a SlidingMenu.
 */
public interface SlidingActivityBase {
	
	void setBehindContentView(int id);

	void setBehindContentView(View v);

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean b);

}
