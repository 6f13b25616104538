package com.brinero.view;

/**
 * Makes the dragged cell the adapter's hidden position, so cells rebuilt during the drag keep it
 * hidden under the hover cell.
 */
final class HiddenCellListener implements DragStartListener {

	final DynamicGridView grid;

	HiddenCellListener(DynamicGridView parent){
		grid = parent;
	}

	@Override
	public final void onDragStarted(int position) {
		grid.getAdapter().setSelectedPosition(position);
	}
}
