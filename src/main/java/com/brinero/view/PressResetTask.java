/*
 * Ends a press on a list item. It clears the pressed state of the item and the AbsListView, posts
 * the click callback unless clicks are suppressed, and sets touchMode to -1.
 */
package com.brinero.view;

import android.view.View;

final class PressResetTask implements Runnable{
	
		final AbsListView listView;
		private final View pressedView;
		private final PerformClickTask callback;

	PressResetTask(AbsListView listView, View pressedView, PerformClickTask callback){
		this.listView = listView;
		this.pressedView = pressedView;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		
		pressedView.setPressed(false);
		listView.setPressed(false);
		
		// The click callback runs later from the list's message queue, after this method has
		// returned.
		if (!listView.clickSuppressed)
			listView.post(callback);
		
		listView.touchMode = -1;
	}
}
