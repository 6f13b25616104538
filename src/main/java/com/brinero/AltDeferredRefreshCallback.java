package com.brinero;

import com.brinero.view.Refreshable;

/**
 * Same behaviour as DeferredRefreshCallback: no commit while the owner is scrolling.
 */
final class AltDeferredRefreshCallback implements Refreshable {
	final ConverterFragment owner;
	
	AltDeferredRefreshCallback(ConverterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void refresh() {
		if (!owner.isScrolling()) {
			owner.commitSelection();
		}
	}
}
