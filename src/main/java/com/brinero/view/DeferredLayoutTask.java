/*
 * Runs a layout that an AbsListView marked as pending, then notifies listeners and redraws as
 * needed.
 */
package com.brinero.view;

final class DeferredLayoutTask implements Runnable{
	
	private int flags;
	final AbsListView listView;
	
	DeferredLayoutTask(AbsListView parent){
		
		listView = parent;
	}
	
	@Override
	public final void run() {
		if (listView.layoutPending) {
			
			// The flag is cleared before the layout is applied, so a second run of this task only
			// lays out once.
			listView.layoutPending = false;
			listView.applyPendingLayout();
			
			// When bit 2 of flags is set, the layout runs without calling notifyLayoutChanged.
			if ((flags & 2) == 0)
				listView.notifyLayoutChanged();
			
			if (!listView.isAlwaysDrawnWithCacheEnabled())
				listView.invalidate();
		}
	}
}
