package com.brinero;

import android.view.View;

final class SearchBackClickListenerAlt implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListenerAlt(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    /**
     * Same as the other back click listener: a click behaves like back.
     */
    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
