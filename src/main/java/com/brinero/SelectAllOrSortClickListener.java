/*
 * Click handler that sends every tap on its view to the category list activity's selectAllOrSort.
 */
package com.brinero;

import android.view.View;

final class SelectAllOrSortClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    SelectAllOrSortClickListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    public final void onClick(View view) {
		activity.selectAllOrSort();
    }
}
