package com.brinero.view;

import android.view.View;

final class DragLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	
	final DynamicGridView grid;
	
	DragLongClickListener(DynamicGridView parent){
		grid = parent;
	}
	/***
	 * Setup for dragging. Hides the long-pressed child and creates the hover cell
	 * that is moved around the screen.
	 * 
	 * @param parent The parent that received the click
	 * @param view The clicked view.
	 * @param position The position of the line that was clicked.
	 * @param id The stable ID of the clicked line.
	 */
	@Override
	public final boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		// Ignored when disabled or already in edit mode. Returning false lets the long press be
		// handled elsewhere.
		if (grid.isEnabled() && !grid.isEditMode()) {
			
			grid.totalOffsetX = 0;
			grid.totalOffsetY = 0;
			// The position comes from the recorded down point, not the position argument.
			int selected = grid.pointToPosition(grid.downX, grid.downY);
			// getChildAt indexes visible children only; for example, position 12 with first
			// visible 10 gives child 2. selectedView can be null.
			int itemnum = selected - grid.getFirstVisiblePosition();
			View selectedView = grid.getChildAt(itemnum);
			grid.mobileItemId = grid.getAdapter().getItemId(selected);
			
			grid.hoverCell = grid.createHoverCell(selectedView);

			// The pressed child is hidden only when animations are supported; the hover cell is
			// drawn in its place.
			if (DynamicGridView.supportsAnimations() && (selectedView != null)) {
				selectedView.setVisibility(View.INVISIBLE);
			}

			grid.prepareDrag();
			grid.updateNeighbors(grid.mobileItemId);
			
			if (DynamicGridView.supportsAnimations() && grid.wobbleEnabled) {
				grid.startWobbleAnimation();
			}
			
			// The user listener's return value is ignored; true is returned regardless.
			if (grid.userLongClickListener != null) {
				grid.userLongClickListener.onItemLongClick(parent, view, position, id);
			}
			
			grid.enterDragMode();
			// The internal drag listener is told before the user's one.
			grid.internalDragListener.onDragStarted(grid.dragPosition);
			if (grid.getDragListener() != null) {
				grid.getDragListener().onDragStarted(grid.dragPosition);
			}
			return true;
		}
		
		return false;
	}
}
