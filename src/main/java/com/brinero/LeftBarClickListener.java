package com.brinero;

import android.view.View;

/**
 * Forwards every click to the owner's openCategoryUnits.
 */
final class LeftBarClickListener implements View.OnClickListener {
	final ConverterFragment owner;
	
	LeftBarClickListener(ConverterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.openCategoryUnits();
	}
}
