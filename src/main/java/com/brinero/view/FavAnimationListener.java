package com.brinero.view;

import com.b.a.a_2;
import com.b.a.c;

final class FavAnimationListener extends c {

	final FavAnimationViewAPI10 view;

	FavAnimationListener(final FavAnimationViewAPI10 view) {
		this.view = view;
	}

	/**
	 * On animation end, hands control back to the owning view through access$1600.
	 */
	@Override
	public final void onAnimationEnd(final a_2 animation) {
		FavAnimationViewAPI10.access$1600(view);
	}
}
