/*
 * Click handler that sends every tap on its view to the category list activity's back handling.
 */
package com.brinero;

import android.view.View;

final class CategoryListBackClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    CategoryListBackClickListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    public final void onClick(View view) {
		activity.onBackPressed();
    }
}
