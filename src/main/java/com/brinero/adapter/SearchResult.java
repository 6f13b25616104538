/*
 * Holds a matched unit or, when unit is null, a category.
 */
package com.brinero.adapter;

import com.brinero.model.Category;
import com.brinero.model.Unit;

public final class SearchResult 
{
    public Unit     unit;
	public Category category;
}
