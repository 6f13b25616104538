package com.brinero;

import android.view.View;

final class MoreMenu2ClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    MoreMenu2ClickListener(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Opens the second more menu; MoreMenuClickListener opens the first.
     */
    public final void onClick(View view) {
		activity.showMoreMenu(R.id.more_menu_2);
    }
}
