package com.brinero;

public interface UnitManagerListener {

	/**
	 * categoryChanged is true when the category changed, and also on secondary init.
	 */
	void onSelectionChanged(SelectionEvent event, boolean categoryChanged, boolean userSelection, boolean force);

}
