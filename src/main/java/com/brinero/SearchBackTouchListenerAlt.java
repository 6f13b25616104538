package com.brinero;

import android.view.MotionEvent;
import android.view.View;

final class SearchBackTouchListenerAlt implements View.OnTouchListener {
    final SearchActivity activity;

    SearchBackTouchListenerAlt(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    /**
     * Any touch event, not just a tap, acts as back; returning true consumes it.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.onBackPressed();
        return true;
    }
}
