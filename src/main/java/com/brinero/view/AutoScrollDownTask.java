/*
 * Scrolls the DynamicGridView down by 10 dp over 20 ms, then asks the grid to schedule the next
 * step while autoScrollingDown stays set.
 */
package com.brinero.view;

import com.brinero.DisplayUtils;

final class AutoScrollDownTask implements Runnable{
	
	final DynamicGridView grid;
	
	AutoScrollDownTask(DynamicGridView parent){
		grid = parent;
	}
	
	@Override
	public final void run() {
		grid.smoothScrollBy(DisplayUtils.dpToPx(grid.getContext(), 10), 20);
		// Once the grid clears autoScrollingDown, this step is the last one.
		if (grid.autoScrollingDown) {
			grid.scheduleScrollDown();
		}
	}
}
