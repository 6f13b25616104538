/*
 * Close-tap handler that hides the more menu while moreFrame is set, and otherwise runs the
 * activity's back handling.
 */
package com.brinero;

import android.view.View;

final class TabletCloseClickListener implements View.OnClickListener {
    final CategoryListActivitySW720 activity;

    TabletCloseClickListener(CategoryListActivitySW720 activity) {
		this.activity = activity;
    }

    public final void onClick(View view) {
		if (activity.moreFrame != null)
			activity.hideMoreMenu();
		else
			activity.onBackPressed();
    }
}
