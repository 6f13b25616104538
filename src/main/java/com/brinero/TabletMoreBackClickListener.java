package com.brinero;

import android.view.View;

/**
 * Back button on the tablet More screen; behaves like the system back key.
 */
final class TabletMoreBackClickListener implements View.OnClickListener {
	
	final MoreActivitySW720 activity;

	TabletMoreBackClickListener(MoreActivitySW720 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
