/*
 * Tracks whether the grid's reorder animation is running: reorderAnimating is set at start and
 * cleared at end, and postReorderOperations is called after each change.
 */
package com.brinero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimationListener extends AnimatorListenerAdapter{
	
	final DynamicGridView grid;
	
	ReorderAnimationListener(DynamicGridView parent){
		grid = parent;
	}
	
	@Override
	public final void onAnimationStart(Animator animation) {
		grid.reorderAnimating = true;
		grid.postReorderOperations();
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		grid.reorderAnimating = false;
		grid.postReorderOperations();
	}
}
