/*
 * Touch handler that hides the activity's more menu on any touch; returning true marks the event
 * consumed.
 */
package com.brinero;

import android.view.MotionEvent;
import android.view.View;

final class MenuBackgroundTouchListener implements View.OnTouchListener {
    final CategoryListActivity activity;

    MenuBackgroundTouchListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
		activity.hideMoreMenu();
		return true;
    }
}
