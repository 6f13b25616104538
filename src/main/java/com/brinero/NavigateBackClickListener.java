package com.brinero;

import android.view.View;

final class NavigateBackClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    NavigateBackClickListener(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Calls sortByCategoryOrder on the activity; no navigation happens here.
     */
    public final void onClick(View view) {
		activity.sortByCategoryOrder();
    }
}
