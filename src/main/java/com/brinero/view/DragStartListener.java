package com.brinero.view;

/**
 * Told the position of the cell whose drag has just started.
 */
interface DragStartListener {
	public void onDragStarted(int position);
}
