package com.brinero;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
	
	final MainActivity activity;

	InputTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The flipper is always flipped before refreshing. Content is refreshed when there is
		// input or on a large tablet; otherwise the display page is shown.
		if (activity.flipper.isFlipped()) {
			if ((activity.mainDisplay.getExpression().toString().length() > 0 || AppState.INSTANCE.isLargeTablet())) {
				activity.refreshCurrencyView();
			}
			else {
				activity.showDisplayPage();
			}
		}
		else {
			activity.flipper.setFlipped();
			if ((activity.mainDisplay.getExpression().toString().length() > 0 || AppState.INSTANCE.isLargeTablet())) {
				activity.refreshCurrencyView();
			}
			else {
				activity.showDisplayPage();
			}
		}
		ConverterFragment fragment = activity.getPagerFragment();
		// Galleries are locked only while there is input, the fragment exists and the pager is on
		// page 1.
		if (activity.mainDisplay.getExpression().toString().length() > 0 && fragment != null && activity.pager.getCurrentItem() == 1) {
			fragment.lockGalleries();
		}
	}

}
