package com.brinero;

import com.brinero.view.Refreshable;

/**
 * Same behaviour as RightGalleryRefreshCallback: no commit while the owner is scrolling.
 */
final class LeftGalleryRefreshCallback implements Refreshable {
	final ConverterFragment owner;
	
	LeftGalleryRefreshCallback(ConverterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void refresh() {
		if (!owner.isScrolling()) {
			owner.commitSelection();
		}
	}
}
