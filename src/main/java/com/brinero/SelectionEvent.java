/*
 * Reason for a selection change, passed from UnitManager to its listeners.
 */
package com.brinero;

public enum SelectionEvent {

	LIST_SELECTION,

	FAVORITE_SELECTION,

	CATEGORY_SELECTION,

	RECENT_SELECTION,

	INIT,

	SWITCH_VIEWS,

	SEARCH,

	CATEGORY_LIST_CHANGE,

	DEBUG_LANGUAGE_CHANGE,

	INIT_SECONDARY, ;

}
