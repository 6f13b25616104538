/*
 * Redraws the DragView, then posts itself again on the view's handler so the redraw repeats every
 * 10 ms until removed.
 */
package com.brinero.view;

final class DragInvalidateTask implements Runnable{
	
	final DragView view;
	
	DragInvalidateTask(DragView view){
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
		view.handler.postDelayed(this, 10);
	}
}
