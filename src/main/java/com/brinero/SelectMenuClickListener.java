package com.brinero;

import android.view.View;

final class SelectMenuClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    SelectMenuClickListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    /**
     * Opens the selection menu (more_menu); SortMenuClickListener opens the sort menu.
     */
    public final void onClick(View view) {
		activity.showMoreMenu(R.id.more_menu);
    }
}
