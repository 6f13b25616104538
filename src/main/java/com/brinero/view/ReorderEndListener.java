/*
 * Tracks one item animation on the grid. itemAnimating is set at start and cleared at end, with
 * postReorderOperations called after each change. When the animation ends, the animated item view
 * is passed to restoreView.
 */
package com.brinero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ReorderEndListener extends AnimatorListenerAdapter {
	
	final DynamicGridView grid;
	private final View itemView;

	ReorderEndListener(DynamicGridView parent, View item){
		grid = parent;
		itemView = item;
	}
	
	@Override
	public final void onAnimationStart(Animator animation) {
		grid.itemAnimating = true;
		grid.postReorderOperations();
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		grid.itemAnimating = false;
		grid.postReorderOperations();
		grid.restoreView(itemView);
	}
}
