/*
 * Runs once, before the next draw after a grid swap: it unregisters itself, adds the swap's x and
 * y shift to the grid's running totals, then animates the swap from the old position to the new
 * one.
 */
package com.brinero.view;

import android.view.ViewTreeObserver;

final class SwapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final DynamicGridView grid;
	private final ViewTreeObserver observer;
	private final int deltaX;
	private final int deltaY;
	private final int fromPosition;
	private final int toPosition;
	
	SwapPreDrawListener(DynamicGridView parent, ViewTreeObserver vto, int dx, int dy, int from, int to){
		grid = parent;
		observer = vto;
		deltaX = dx;
		deltaY = dy;
		fromPosition = from;
		toPosition = to;
	}
	
	@Override
	public final boolean onPreDraw() {
		// Removed first, so the offsets are added on only a single pre-draw pass.
		observer.removeOnPreDrawListener(this);
		grid.totalOffsetX += deltaX;
		grid.totalOffsetY += deltaY;
		grid.animateSwap(fromPosition, toPosition);
		// Returning true lets the current draw go ahead.
		return true;
	}
}
