package com.brinero;

public interface UnitManagerListener {

	/**
	 * fromCatChange is true when the category changed, and also on secondary init.
	 */
	void onSelectionChanged(SelectionEvent selectionEvent, boolean fromCatChange, boolean userSelection, boolean force);

}
