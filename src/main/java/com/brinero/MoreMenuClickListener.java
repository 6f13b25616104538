package com.brinero;

import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    MoreMenuClickListener(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Opens the first more menu; MoreMenu2ClickListener opens the second.
     */
    public final void onClick(View view) {
		activity.showMoreMenu(R.id.more_menu);
    }
}
