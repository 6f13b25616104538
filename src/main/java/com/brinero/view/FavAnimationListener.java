package com.brinero.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class FavAnimationListener extends AnimatorListenerAdapter {

	final FavAnimationViewAPI10 view;

	FavAnimationListener(final FavAnimationViewAPI10 view) {
		this.view = view;
	}

	/**
	 * On animation end, hands control back to the owning view, which posts its finish task.
	 */
	@Override
	public final void onAnimationEnd(final Animator animation) {
		FavAnimationViewAPI10.postDelayedTask(view);
	}
}
