package com.brinero;

import android.view.MotionEvent;
import android.view.View;

final class SecondOverlayTouchListener implements View.OnTouchListener {
    final CategoryListActivity activity;

    SecondOverlayTouchListener(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Any touch hides the menu; returning true consumes it, so views beneath receive nothing.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
		activity.hideMoreMenu();
		return true;
    }
}
