/*
 * Click handler that sends every tap on its view to the category list activity's
 * selectDefaultsOrSort.
 */
package com.brinero;

import android.view.View;

final class SelectDefaultsOrSortClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    SelectDefaultsOrSortClickListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    public final void onClick(View view) {
		activity.selectDefaultsOrSort();
    }
}
