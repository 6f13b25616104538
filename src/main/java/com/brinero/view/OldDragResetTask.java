/*
 * Calls reset on its DragViewOld when run, so the reset can be posted as a delayed action.
 */
package com.brinero.view;

final class OldDragResetTask implements Runnable{
	
	final DragViewOld view;
	
	OldDragResetTask(DragViewOld view){
		this.view = view;
	}

	@Override
	public final void run() {
		view.reset();
	}
}
