/*
 * Forwards the clicked menu item's title to the edit text's handleMenuAction and returns its
 * result as whether the click was consumed.
 */
package com.brinero.calculator;

import android.view.MenuItem;

final class ContextMenuClickListener implements MenuItem.OnMenuItemClickListener {
	final CalculatorEditText editText;

	ContextMenuClickListener(final CalculatorEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return editText.handleMenuAction(item.getTitle());
	}
}
