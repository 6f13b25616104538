/*
 * Redraws the whole DynamicGridView on every update of a ValueAnimator it is attached to.
 */
package com.brinero.view;

import android.animation.ValueAnimator;

final class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final DynamicGridView grid;

	InvalidateUpdateListener(DynamicGridView parent){
		
		grid = parent;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		
		grid.invalidate();
	}
}
