/*
 * Callback pair that receives the newly selected title view and the previously selected one.
 */
package com.bralarex.framework.widgets.scrolltitle.its;

import android.view.View;

public interface OnScrollTitleListener {
    void currentViewSelect(View currentView);
    void lastViewSelect(View oldView);
}
