/*
 * Click listener that calls SearchActivitySW720's onBackPressed, so a click on its view acts like
 * the Back key.
 */
package com.brinero;

import android.view.View;

final class SW720BackClickListener implements View.OnClickListener {
    final SearchActivitySW720 activity;

    SW720BackClickListener(SearchActivitySW720 searchActivitySW720) {
        super();
        this.activity = searchActivitySW720;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
