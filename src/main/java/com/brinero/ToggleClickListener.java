package com.brinero;

import android.view.View;

/**
 * Forwards every click to the owner's toggleFields.
 */
final class ToggleClickListener implements View.OnClickListener {
	final ConverterFragment owner;
	
	ToggleClickListener(ConverterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.toggleFields();
	}
}
