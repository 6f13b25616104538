/*
 * Scrolls the DynamicGridView up by 10 dp over 20 ms, then asks the grid to schedule the next step
 * while autoScrollingUp stays set.
 */
package com.brinero.view;

import com.brinero.DisplayUtils;

final class AutoScrollUpTask implements Runnable{
	
	final DynamicGridView grid;
	
	AutoScrollUpTask(DynamicGridView parent){
		grid = parent;
	}
	
	@Override
	public final void run() {
		// Negated so the same 10 dp distance moves toward the top.
		grid.smoothScrollBy(DisplayUtils.dpToPx(grid.getContext(), 10) * -1, 20);
		if (grid.autoScrollingUp) {
			grid.scheduleScrollUp();
		}
	}
}
