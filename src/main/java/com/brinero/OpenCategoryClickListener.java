package com.brinero;

import android.view.View;

final class OpenCategoryClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    OpenCategoryClickListener(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Calls selectAllOrSort; the activity decides which of the two applies.
     */
    public final void onClick(View view) {
		activity.selectAllOrSort();
    }
}
