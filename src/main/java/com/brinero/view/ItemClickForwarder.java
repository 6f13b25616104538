/*
 * Passes item clicks on to the grid's userItemClickListener, but only while the grid is enabled
 * and not in edit mode; with no listener set, clicks are dropped.
 */
package com.brinero.view;

import android.view.View;

final class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {
	
	final DynamicGridView grid;
	
	ItemClickForwarder(DynamicGridView parent){
		grid = parent;
	}
	
	@Override
	public final void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		
		if (!grid.isEditMode() && grid.isEnabled() && grid.userItemClickListener != null) {
			grid.userItemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
