/*
 * Lists user actions; AppPreferences stores each one's seen flag under the constant's name.
 */
package com.brinero;

public enum ActionType {
	SEARCH,
	CATEGORY_ADD,
	CATEGORY_MOVE,
	FAVORITE_MOVE,
	RATE;
}
