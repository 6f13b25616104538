package com.brinero;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
    final MoreMenuHideListener parent;
    private final View view;

    HideOverlayRunnable(MoreMenuHideListener parent, View view) {
		this.parent = parent;
		this.view = view;
    }

    /**
     * Hides the menu and overlay and detaches the touch listener, then notifies the activity
     * before clearing moreFrame, which TabletCloseClickListener checks.
     */
    public final void run() {
		parent.activity.moreFrame.setVisibility(View.INVISIBLE);
		view.setVisibility(View.INVISIBLE);
		parent.activity.findViewById(R.id.more_bottom_overlay).setOnTouchListener(null);
		parent.activity.onMoreMenuHidden();
		parent.activity.moreFrame = null;
    }
}
