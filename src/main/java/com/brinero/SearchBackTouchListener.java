/*
 * Touch listener that calls SearchActivity's onBackPressed for each touch event and consumes it,
 * so one gesture with down and up events calls it more than once.
 */
package com.brinero;

import android.view.MotionEvent;
import android.view.View;

final class SearchBackTouchListener implements View.OnTouchListener {
    final SearchActivity activity;

    SearchBackTouchListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.onBackPressed();
        return true;
    }
}
