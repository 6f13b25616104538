/*
 * Treats any touch on its view as Back in SearchActivity: each event calls onBackPressed and
 * returns true, so the view handles it no further.
 */
package com.brinero;

import android.view.MotionEvent;
import android.view.View;

final class SearchFrameTouchListener implements View.OnTouchListener {
    final SearchActivity activity;

    SearchFrameTouchListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.onBackPressed();
        return true;
    }
}
