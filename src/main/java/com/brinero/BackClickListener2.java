package com.brinero;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final CategoryListActivity activity;

    BackClickListener2(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    /**
     * Routes to the activity's back handling, same as the system back key.
     */
    public final void onClick(View view) {
		activity.onBackPressed();
    }
}
