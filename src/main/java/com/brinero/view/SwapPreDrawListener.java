package com.brinero.view;

import android.view.ViewTreeObserver;

final class SwapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final DynamicGridView grid;
	private final ViewTreeObserver observer;
	private final int deltaX;
	private final int deltaY;
	private final int targetX;
	private final int targetY;
	
	SwapPreDrawListener(DynamicGridView parent, ViewTreeObserver vto, int dx, int dy, int tx, int ty){
		grid = parent;
		observer = vto;
		deltaX = dx;
		deltaY = dy;
		targetX = tx;
		targetY = ty;
	}
	
	@Override
	public final boolean onPreDraw() {
		// Removed first so it acts on one frame only. Offsets are added before animateSwap, and
		// returning true lets the frame draw.
		observer.removeOnPreDrawListener(this);
		grid.totalOffsetX += deltaX;
		grid.totalOffsetY += deltaY;
		grid.animateSwap(targetX, targetY);
		return true;
	}
}
