package com.brinero;

import android.view.View;

final class SortMenuClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    SortMenuClickListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    /**
     * Opens the sort menu (more_menu_2); SelectMenuClickListener opens the selection menu.
     */
    public final void onClick(View view) {
		activity.showMoreMenu(R.id.more_menu_2);
    }
}
