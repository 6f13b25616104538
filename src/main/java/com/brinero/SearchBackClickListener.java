/*
 * Click listener that calls SearchActivity's onBackPressed, so a click on its view behaves like
 * the Back key.
 */
package com.brinero;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
