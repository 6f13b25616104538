package com.brinero;

import android.view.View;

final class CategoryActionClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    CategoryActionClickListener(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Calls selectDefaultsOrSort; the activity decides which of the two applies.
     */
    public final void onClick(View view) {
		activity.selectDefaultsOrSort();
    }
}
